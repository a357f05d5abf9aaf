/*
 * Shows a titled screen whose tabs are built from a course package menu fetched at startup. start
 * passes the title as an extra, which is read through titleLazy. onCreate sets the layout before
 * initView because initView looks up views in it. initData then triggers loadCoursePackageMenu,
 * whose success callback attaches CoursePackageAdapter2 to the pager and links tabs to pages
 * through TabLayoutMediator, naming each tab from its menu entry's title. A non-success result
 * leaves the pager without an adapter.
 */
package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.CourseMenuBean
import me.valmetor.base.net.execute

class HomeCoursePackageActivity : BaseActivity<BasePresenter<*>>() {

    companion object Launcher {
        fun start(activity: Activity, title: String) {
            val intent =
                Intent(activity, HomeCoursePackageActivity::class.java).apply {
                    putExtra("title", title)
                }
            activity.startActivity(intent)
        }
    }

    /**
     * Evaluated only on first access; the !! throws if the activity was started without a title
     * extra, for example not through start.
     */
    private val titleLazy = lazy {
        intent.getStringExtra("title")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_tab_layout)
        initView()
        initData()
    }

    private fun loadCoursePackageMenu() {
        // Fetch the menu, then build one page and one tab per entry
        launch(
            {
                execute {
                    // The request is sent with an empty parameter map.
                    val param = mutableMapOf<String, String>()
                    api.getCoursePackageMenu(param)
                }
            },
            { result ->
                if (result is Result.Success) {
                    val viewPager = findViewById<ViewPager2>(R.id.viewPager)
                    val coursePackageAdapter = CoursePackageAdapter2(this, result.data)
                    viewPager.adapter = coursePackageAdapter
                    // ViewPager2 rejects a limit of 0, so an empty menu still gets 1
                    viewPager.offscreenPageLimit = result.data.size.coerceAtLeast(1)
                    val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
                    TabLayoutMediator(
                        tabLayout,
                        viewPager
                    ) { tab: TabLayout.Tab, position: Int ->
                        bindTabTitle(result.data, tab, position)
                    }.attach()

                    // For example, 5 entries give fixed tabs sharing the width, while 6 give
                    // scrollable tabs.
                    if (result.data.size <= 5) {
                        tabLayout.tabMode = TabLayout.MODE_FIXED
                    } else {
                        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    }
                }
            }
        )
    }

    private fun bindTabTitle(
        list: List<CourseMenuBean>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // The position comes from the mediator and indexes the same list the adapter uses, so each
        // tab's title matches its page.
        tab.text = list[position].title
    }

    override fun initView() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // This mode holds only until the menu loads, when the success callback replaces it with
        // fixed or scrollable.
        tabLayout.tabMode = TabLayout.MODE_AUTO
        val flBack = findViewById<FrameLayout>(R.id.flBack)
        flBack.setOnClickListener(::onBackClicked)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getCourseTitle()

    }

    private fun getCourseTitle(): String = titleLazy.value

    private fun onBackClicked(view: View) {
        this.finish()
    }

    override fun initData() {
        loadCoursePackageMenu()
    }
}
