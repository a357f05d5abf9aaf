/*
 * Shows the course packages for one course and menu, either as a single list or as one tab per
 * package type. The start helper puts the intent extras that the lazy properties and initView
 * read. onCreate inflates the layout, then initView sets the title, the back button and an
 * optional overlay for users who have not paid, and then initData fetches the package types. The
 * fetched type list decides which of the two layouts stays visible.
 */
package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.ViewUtil

class CoursePackageListActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * The !! means a missing extra throws on first read, so this screen should be opened through
     * start, which supplies every extra.
     */
    private val courseId: String by lazy { intent.getStringExtra("cid")!! }
    private val menuId: String by lazy { intent.getStringExtra("menuId")!! }
    private val title: String by lazy {
        intent.getStringExtra("title")!!
    }


    companion object {
        fun start(
            activity: Activity,
            cid: String,
            menuId: String,
            title: String = "课程套装",
            isCirclePaid: Boolean = true
        ) {
            activity.startActivity(Intent(activity, CoursePackageListActivity::class.java).apply {
                putExtra("cid", cid)
                putExtra("menuId", menuId)
                putExtra("title", title)
                putExtra("isCirclePaid", isCirclePaid)
            })
        }
    }

    /**
     * Requests the types for courseId and menuId. Only a Success result changes the screen; any
     * other result leaves the layout as inflated.
     */
    private fun loadCoursePackageTypes() {
        launch({
            execute {
                getApi().getCoursePackageTypes(
                    mutableMapOf(
                        "cid" to courseId, "menu_id" to menuId
                    )
                )
            }
        }, { result ->
            if (result is Result.Success) {
                val data = result.data
                // With no types, the container shows one unfiltered fragment and the tabs and
                // pager are hidden.
                if (data.isEmpty()) {
                    findViewById<FragmentContainerView>(R.id.fragmentContainerView).visibility = View.VISIBLE
                    findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                    findViewById<ViewPager2>(R.id.viewPager).visibility = View.GONE
                    //没有分类时直接显示全部列表
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(
                        R.id.fragmentContainerView,
                        CoursePackageListFragment.newInstance(courseId, menuId)
                    )
                    transaction.commit()
                } else {
                    //按分类显示标签页
                    val viewPager = findViewById<ViewPager2>(R.id.viewPager)
                    // Each page is a fragment filtered by that type's typeId. Pages and tabs both
                    // index the same captured data list, so their positions line up.
                    viewPager.adapter = object : FragmentStateAdapter(this@CoursePackageListActivity) {
                        override fun getItemCount(): Int {
                            return data.size
                        }

                        override fun createFragment(position: Int): Fragment {
                            return CoursePackageListFragment.newInstance(
                                courseId,
                                menuId,
                                data[position].typeId
                            )
                        }
                    }
                    // Keeps every page alive. For example, 7 types keep all 7 fragments instead of
                    // recreating them when they scroll off screen.
                    viewPager.offscreenPageLimit = data.size

                    val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
                    // The tab for each position takes the name from the same data entry as its
                    // page. attach runs after the adapter is set.
                    TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        tab.text = data[position].name
                    }.attach()
                    // Up to five tabs share the width; six or more types switch the tabs to
                    // scrolling.
                    if (data.size <= 5) {
                        tabLayout.tabMode = TabLayout.MODE_FIXED
                    } else {
                        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    }
                }
            }
        })
    }

    override fun initData() {
        loadCoursePackageTypes()
    }

    override fun initView() {
        // The default of true means a missing extra hides the overlay.
        val isCirclePaid = intent.getBooleanExtra("isCirclePaid", true)
        if (!isCirclePaid) {
            ViewUtil.show(findViewById<View>(R.id.vShadow))
            // The overlay takes the touches meant for the content below and shows a toast instead.
            ViewUtil.shieldTouchEvent(findViewById<View>(R.id.vShadow)) {
                ToastUtils.show("加入俱乐部，查看更多内容")
            }
        }

        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData call findViewById.
        setContentView(R.layout.common_activity_tab_layout2)
        initView()
        initData()
    }

}
