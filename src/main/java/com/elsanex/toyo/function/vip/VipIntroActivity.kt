/*
 * Shows two web pages, whose addresses come from the "introUrl" and "tipsUrl" intent extras, as
 * swipeable tabs. onCreate sets the layout and then calls initView, which builds a title list and
 * a matching fragment list. It puts the fragments in a ViewPager2 and links that pager to a
 * TabLayout so each tab takes its title from the same index. initData is empty.
 */
package com.elsanex.toyo.function.vip

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.WebPageFragment
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter

class VipIntroActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * tabTitles and tabFragments are parallel by index. The item count comes from tabTitles, so
     * both lists must keep the same length or createFragment indexes past the end of tabFragments.
     */
    private lateinit var tabTitles: List<String>
    private lateinit var tabFragments: List<Fragment>

    private lateinit var introUrl: String
    private lateinit var tipsUrl: String

    companion object {
    }

    override fun initView() {
        // A missing extra becomes an empty string, which is passed to its WebPageFragment
        // unchanged.
        introUrl = intent.getStringExtra("introUrl") ?: ""
        tipsUrl = intent.getStringExtra("tipsUrl") ?: ""
        findViewById<TextView>(R.id.tvTitle).text = "VIP说明"
        tabTitles = listOf("服务内容", "贴士")
        tabFragments = listOf(
            WebPageFragment.newInstance(introUrl), // 服务内容
            WebPageFragment.newInstance(tipsUrl) // 贴士
        )
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL

        // 初始化 ViewPager2 与 Fragment 绑定
        findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size
            // Returns the fragment instance built in initView for this index instead of
            // constructing one.
            override fun createFragment(position: Int): Fragment = tabFragments[position]
        }
        // With two pages, a limit equal to the page count keeps the page that is not shown created
        // while the user is on the other tab.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = tabFragments.size
        // The mediator reads the pager's adapter when attached, so it must come after the adapter
        // is set. Each tab gets tabTitles[position].
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every findViewById call there looks up
        // views in it.
        setContentView(R.layout.common_activity_tab_layout)
        initView()
        initData()
    }
}
