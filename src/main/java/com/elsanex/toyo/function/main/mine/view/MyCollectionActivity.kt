/*
 * Shows the user's collections as tabs, one for each known collection type the server returns.
 * onCreate sets the layout. initView then fills the title and back button, and initData requests
 * the types with the stored token. On success, the callback fills titles and fragments side by
 * side. setupViewPager then binds them to a ViewPager2, and TabLayoutMediator labels each tab from
 * titles. start opens the screen only when UserManager's login check passes.
 */
package com.elsanex.toyo.function.main.mine.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.view.CoursePackageListFragment
import com.elsanex.toyo.function.selfwalking.view.EventListFragment
import com.elsanex.toyo.function.tuqu.view.ArticleListFragment
import com.elsanex.toyo.function.tuqu.view.VideoArticleListActivity
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager
import com.elsanex.toyo.common.UserManager

class MyCollectionActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * titles and fragments must stay the same length and order, because the pager counts pages by
     * titles and takes each page from fragments at the same position.
     */
    private val titles = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()

    /**
     * launch runs the request in block and hands its Result to the second lambda. Any result other
     * than Result.Success is ignored, so the pager never gets an adapter and no tabs appear.
     */
    private fun loadCollectionTypes() {
        launch(
            block = {
                val params = mutableMapOf<String, String>()
                params["token"] = TokenManager.getInstance().token
                execute {
                    getApi().getCollectionTypes(params)
                }
            },
            {
                if (it is Result.Success) {
                    // Each returned type adds its title, which is removed again for an unknown
                    // type. A fragment is added only for the known type strings. Each fragment is
                    // created with collect = true or a fixed argument.
                    it.data.forEach { collectionType ->
                        titles.add(collectionType.name)
                        // Types [news, unknown, event] give two titles and two fragments: an
                        // article list and an event list. The unknown type's title is added and
                        // then removed again, which keeps both lists aligned. news, video and
                        // note_card differ only in the article type constant passed.
                        when(collectionType.type) {
                            "course_package" -> fragments.add(CoursePackageListFragment.newInstance(collect = true))
                            "news" -> fragments.add(
                                ArticleListFragment.newInstance(
                                    articleType = VideoArticleListActivity.articleType,
                                    collect = true
                                )
                            )
                            "video" -> fragments.add(
                                ArticleListFragment.newInstance(
                                    articleType = VideoArticleListActivity.pictureType,
                                    collect = true
                                )
                            )
                            "note_card" -> fragments.add(
                                ArticleListFragment.newInstance(
                                    articleType = VideoArticleListActivity.columnType,
                                    collect = true
                                )
                            )
                            "event" -> fragments.add(EventListFragment.newInstance(19))
                            else -> titles.removeAt(titles.lastIndex)
                        }
                    }
                    setupViewPager()
                }
            }
        )
    }

    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            // Returns the instance stored in fragments rather than building a new one, so each
            // position always maps to the same fragment object.
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = titles.size
        }
        // The limit equals the page count (at least one), so every page stays alive once created
        // and switching tabs does not rebuild it.
        viewPager.offscreenPageLimit = titles.size.coerceAtLeast(1)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // attach runs after the adapter is set, since the mediator reads the page count from it to
        // create one tab per page.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = titles[position]
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun initData() {
        loadCollectionTypes()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            this.onBackClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and setupViewPager, because both look their views
        // up with findViewById.
        setContentView(R.layout.common_activity_tab_layout)

        initView()
        initData()

    }

    companion object {
        private const val EXTRA_TITLE = "extra_title"

        fun start(activity: Activity, title: String) {
            // If checkLogin returns false, no intent is sent and the screen does not open.
            if (UserManager.getInstance().checkLogin(activity)) {
                Intent(activity, MyCollectionActivity::class.java).apply {
                    putExtra(EXTRA_TITLE, title)
                    activity.startActivity(this)
                }
            }
        }
    }
}
