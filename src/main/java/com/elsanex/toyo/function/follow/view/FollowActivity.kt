/*
 * Shows three follow lists as swipeable tabbed pages in a ViewPager2. onCreate must build the
 * fragment and title lists before initView, because the pager adapter and tab mediator read them
 * and the lateinit fields would throw if accessed first. The page order maps positions 0, 1 and 2
 * to list types 1, 3 and 2.
 */
package com.elsanex.toyo.function.follow.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.umeng.pro.FollowPresenter
import kotlinx.android.synthetic.main.activity_my_follow.*
import me.valmetor.base.base.BaseSwipeBackActivity

class FollowActivity : BaseSwipeBackActivity<FollowPresenter>() {
    init {
        // The presenter is set in the initializer, before any lifecycle callback runs.
        mPresenter = FollowPresenter(this)
    }
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var titles: ArrayList<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow)
        initFragmentsAndTitles()
        initView()
        initData()

    }

    override fun initData() {
        // Index 1 opens the page built with type 3.
        viewPager.currentItem=1
    }

    private fun initFragmentsAndTitles() {
        titles = arrayListOf("", "", "")
        fragments = arrayListOf(FollowFragment.newInstance(1),
                FollowFragment.newInstance(3), FollowFragment.newInstance(2))
    }



    override fun initView() {
        toolbar_title.text=""
        toolbar_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        val adapter = object : FragmentStateAdapter(this) {
            // Returns the prebuilt instance for each position instead of creating a fresh
            // fragment.
            override fun createFragment(position: Int) = fragments[position]
            override fun getItemCount() = fragments.size
        }
        viewPager.adapter = adapter
        // With three pages this keeps every page alive once visited.
        viewPager.offscreenPageLimit = fragments.size
        // Tab labels are looked up by position, so titles must be at least as long as fragments.
        TabLayoutMediator(mTabLayout, viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text = titles[position] }).attach()
    }


}
