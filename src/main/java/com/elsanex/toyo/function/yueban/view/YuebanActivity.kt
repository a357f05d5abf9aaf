/*
 * Hosts a one-page pager showing a topic fragment for a fixed id, with the tab strip hidden, and a
 * toolbar add button that asks the presenter to open the posting screen. onCreate fixes the order:
 * initVar fills fragments, titles and currentItem, initView then reads them for the adapter, the
 * page limit and the tab labels, and initData jumps to the chosen page. Calling initView before
 * initVar would touch the lateinit lists before they are set and throw.
 */
package com.elsanex.toyo.function.yueban.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.function.topic.view.TopicFragment
import com.umeng.pro.YuebanPresenter
import kotlinx.android.synthetic.main.common_activity_page_fragment_layout.*
import me.valmetor.base.base.BaseSwipeBackActivity

class YuebanActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    init {
        mPresenter = YuebanPresenter(this)
    }

    private lateinit var fragments: ArrayList<Fragment>
    private var currentItem = 0
    private lateinit var titles: ArrayList<String>

    override fun initData() {
        // Jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentItem, false)
    }

    override fun initView() {
        val iv_return = findViewById<FrameLayout>(R.id.toolbarReturn)
        val iv_add = findViewById<ImageView>(R.id.iv_right)
        val tvTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        iv_add.setImageResource(R.drawable.ic_add)
        iv_add.setColorFilter(Color.WHITE)
        tvTitle.text = intent.getStringExtra("extra_title")
        iv_return.setOnClickListener {
            onBackPressed()
        }
        iv_add.setOnClickListener {
            mPresenter?.toPostActActivity(null)
        }
        // Returns the instances kept in fragments rather than creating fresh ones for each
        // position.
        viewPager.adapter = object : FragmentStateAdapter(this){
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        // Keeps every page alive off screen; with the single fragment this is 1.
        viewPager.offscreenPageLimit = fragments.size
        // Tab labels are read from titles by position, so titles needs at least as many entries as
        // fragments.
        TabLayoutMediator(mTabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy {
                tab: TabLayout.Tab,
                position: Int ->
            tab.text = titles[position]
        }).attach()
        mTabLayout.tabMode = TabLayout.MODE_AUTO
        // Hidden because there is only one page and its title is empty.
        mTabLayout.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_page_fragment_layout)
        initVar()
        initView()
        initData()
    }

    private fun initVar() {
        fragments = arrayListOf(TopicFragment.newInstance("8153"))
        titles = arrayListOf("")
        // Falls back to the current value, 0, when the intent carries no tab index.
        currentItem = intent.getIntExtra("extra_tab_index", currentItem)
    }
}
