/*
 * Shows topics either for one circle or as tabs over all circles. initView reads cid and title
 * from the Intent. initData must run after it because it reads cid to pick the mode. A non-empty
 * cid adds one TopicFragment to fragmentContainerView. An empty cid loads page 1 of the circle
 * list and builds one tab and one page per returned circle. circleFragments holds the fragments
 * the pager hands out by position.
 */
package com.elsanex.toyo.function.main.squre.view.topic

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R

import kotlinx.android.synthetic.main.activity_home_topic.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.FragmentUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil

class HomeTopicActivity : BaseActivity<BasePresenter<*>>() {

    companion object {

    }

    private lateinit var cid: String
    private var circleFragments: MutableList<TopicFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_topic)
        initView()
        initData()
    }

    override fun initView() {
        cid = intent.getStringExtra("cid") ?: ""
        ViewUtil.showIf(tabLayout, cid.isEmpty())
        tvTitle.text = intent.getStringExtra("title") ?: "热点话题"
        flBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        if (cid.isEmpty()) {
            loadCircleList()
        } else {
            ViewUtil.show(fragmentContainerView)
            ViewUtil.hide(tabLayout)
            ViewUtil.hide(viewPager)
            val fragment = TopicFragment.newInstance(cid)
            circleFragments.add(fragment)
            FragmentUtils.add(supportFragmentManager, fragment, R.id.fragmentContainerView)
        }
    }

    private fun loadCircleList() {
        // The first lambda builds the token, page and topic parameters and runs the request, and
        // the second receives its Result. Only Result.Success is acted on, so a failure leaves the
        // pager without an adapter.
        launch({
            val hashMap = LinkedHashMap<String, String>()
            hashMap["token"] = TokenManager.getInstance().token
            hashMap["page"] = "1"
            hashMap["topic"] = "1"
            execute {
                getApi().getAllCircleList(hashMap)
            }
        }, {
            when(it) {
                is Result.Success -> bindCircles(it.data)
                else -> {

                }
            }
        })
    }

    private fun bindCircles(circles: List<CircleData>) {
        // Fragments are created up front in the same order as circles, so createFragment can
        // return the instance at each position.
        circles.forEach {
            val fragment = TopicFragment.newInstance(it.cid)
            circleFragments.add(fragment)
        }
        viewPager.adapter = object : FragmentStateAdapter(this@HomeTopicActivity) {
            override fun getItemCount(): Int = circles.size

            override fun createFragment(position: Int): Fragment = circleFragments[position]
        }
        // ViewPager2 rejects a limit of 0
        if (circles.isNotEmpty()) {
            // A limit equal to the circle count keeps every page alive once it is created; for
            // example, 7 circles give a limit of 7.
            viewPager.offscreenPageLimit = circles.size
        }
        TabLayoutMediator(tabLayout, viewPager) { tab, pos ->
            tab.text = circles[pos].title
        }.attach()
        // Up to five tabs share the width evenly, and six or more scroll; for example, 6 circles
        // select MODE_SCROLLABLE.
        if (circles.size <= 5) {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
    }
}
