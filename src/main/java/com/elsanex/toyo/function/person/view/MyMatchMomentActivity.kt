/*
 * Shows two MyMatchMomentFragment pages, built with arguments 1 and 2, in a ViewPager2 tied to a
 * tab strip. It opens on the second page with swiping turned off. onCreate sets the layout before
 * initView, because initView reaches the views through synthetic properties. initData is then
 * called but does nothing.
 */
package com.elsanex.toyo.function.person.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tubufriend.view.MyMatchMomentFragment
import kotlinx.android.synthetic.main.activity_my_match_moment.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity

class MyMatchMomentActivity : BaseSwipeBackActivity<BasePresenter<*>>() {
    override fun initData() {

    }

    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var titles: ArrayList<String>
    override fun initView() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = "我的自助推荐"
        // TabLayoutMediator looks up titles by page position, so this list needs one entry per
        // fragment.
        titles = arrayListOf("", "")
        fragments = arrayListOf(
                MyMatchMomentFragment.newInstance(1),
                MyMatchMomentFragment.newInstance(2))
        // createFragment returns the instances built above rather than new ones, so each position
        // always maps to the same fragment object.
        val fragmentAdapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        viewPager.adapter = fragmentAdapter
        // A limit equal to the page count keeps both pages alive off screen.
        viewPager.offscreenPageLimit = fragments.size
        // Index 1 opens on the page built with argument 2.
        viewPager.currentItem = 1
        // With user input off, the page changes only through tab taps or code.
        viewPager.isUserInputEnabled = false
        TabLayoutMediator(mTabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_match_moment)
        initView()
        initData()
    }
}
