/*
 * Shows a circle's moments in three swipeable tabs and routes the message icon and the post button
 * through MomentPresenter2. onCreate reads the circle id from the intent before initView runs,
 * because the post button's handler and every tab fragment built by the pager adapter use cid. The
 * ViewPager2 adapter and the TabLayoutMediator index the parallel types and titles arrays by the
 * same position, so the two arrays must keep the same length and order.
 */
package com.elsanex.toyo.function.sport.view.moment

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elsanex.toyo.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.pro.MomentPresenter2
import me.valmetor.base.base.BaseSwipeBackActivity

/**
 * The moments of a hiking circle ("extra_id", titled by "title"): recommended, nearby and followed
 * users' moments in three tabs (SportMomentFragment), the moment messages, and posting a moment
 * to the circle.
 */
class SportMomentActivity : BaseSwipeBackActivity<MomentPresenter2>() {

    /**
     * Circle id handed to posting and to each tab; being lateinit, it must be assigned in onCreate
     * before initView wires anything that reads it.
     */
    private lateinit var cid: String

    init {
        // Assigned at construction, so mPresenter is already set when initView attaches the click
        // handlers that call it.
        mPresenter = MomentPresenter2(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_moment)
        // A missing extra falls back to an empty string, so the lateinit field is always
        // initialised.
        cid = intent.getStringExtra("extra_id") ?: ""
        initView()
        initData()
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("title") ?: "动态"
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.ivMsg).setOnClickListener { mPresenter?.toMomentMsgActivity() }
        findViewById<FloatingActionButton>(R.id.fabPostMoment).setOnClickListener {
            mPresenter?.toPostMomentActivity(cid)
        }
        // types[i] and titles[i] describe the same tab: position 0 recommended, 1 nearby, 2
        // followed.
        val types = intArrayOf(
            SportMomentFragment.TYPE_RECOMMEND,
            SportMomentFragment.TYPE_NEARBY,
            SportMomentFragment.TYPE_FOLLOW
        )
        val titles = arrayOf("推荐", "附近", "关注")
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // The adapter builds each tab's fragment from the type at that position and the circle id;
        // its item count follows types.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = types.size

            override fun createFragment(position: Int): Fragment =
                SportMomentFragment.createInstance(types[position], cid)
        }
        // Tabs appear only after attach(); each tab's text is taken from titles at the pager
        // position.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    /**
     * Empty: the activity itself requests nothing.
     */
    override fun initData() {}
}
