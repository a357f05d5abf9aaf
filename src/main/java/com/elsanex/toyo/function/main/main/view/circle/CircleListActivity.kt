/*
 * Shows hiking circles grouped by county in a tabbed ViewPager2. initData asks the presenter for
 * the county list. When the list arrives in updateView as type 5, it builds one CircleListFragment
 * page per county, keyed by its addr, and CountyTabConfigurator labels the tabs.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.bean.County
import com.umeng.pro.MainPresenter
import kotlinx.android.synthetic.main.activity_circle_list.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage

class CircleListActivity : BaseActivity<MainPresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CircleListActivity::class.java))
        }
    }

    init {
        mPresenter = MainPresenter(this)
    }

    override fun initData() {
        mPresenter?.getCountryList()
    }

    override fun initView() {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "徒步游玩圈子"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_list)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            5 -> {
                val counties = message.obj as MutableList<County>
                // The adapter closes over the received list, so the page count and each page's
                // addr follow the list as it was delivered.
                val adapter = object : FragmentStateAdapter(this) {
                    override fun getItemCount(): Int = counties.size
                    override fun createFragment(position: Int): Fragment =
                        CircleListFragment.newInstance(counties[position].addr)
                }
                circle_view_page.adapter = adapter
                // ViewPager2 rejects a limit of 0, so an empty list still sets 1; with 5 counties,
                // all 5 pages stay alive instead of being rebuilt on swipe.
                circle_view_page.offscreenPageLimit = counties.size.coerceAtLeast(1)
                // attach reads the pager's adapter, so it must come after the adapter is set.
                TabLayoutMediator(circle_tab_layout, circle_view_page, CountyTabConfigurator(counties)).attach()
            }
        }
    }
}
