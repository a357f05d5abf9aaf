/*
 * Exercises the search screen under Robolectric with a signed-in user. Typing a keyword fills the
 * suggestion adapter. Searching adds a SearchResultFragment whose TabLayout shows five tabs, each
 * titled with its kind's hit count, and whose child fragments hold one list per tab, read through
 * their RecyclerView adapters. A second search from the keyboard must replace the result fragment
 * rather than add another. A moment row opens MomentDetailActivity from the intent the search
 * activity started.
 */
package com.elsanex.toyo.function.main.main.view.search

import android.app.Application
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.PromptWordsAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.google.android.material.tabs.TabLayout
import me.valmetor.base.net.bean.AllMoment
import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.bean.CoursePackageBean
import me.valmetor.base.net.bean.VideoArticalItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Searching: typing a keyword lists the matching names as suggestions (Search/getSearchTip);
 * searching shows a tab per kind with its count (Search/getSearchMenu) and the matching circles,
 * articles, moments and course packages (Search/getSearchResult); a moment opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800000501", "搜一搜")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aKeywordSuggestsAndFindsCirclesAndTopics() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Only setting the text happens before the suggestions are read; no search button is
        // pressed first.
        search.findViewById<EditText>(R.id.etKeyword).setText("西湖")
        val prompts = search.findViewById<RecyclerView>(R.id.rvPromptWords).adapter as PromptWordsAdapter
        HomeBackend.await { prompts.data.isNotEmpty() }
        assertEquals(listOf("西湖徒步圈", "西湖夜走路线"), prompts.data.map { it.title })

        search.findViewById<android.view.View>(R.id.tvSearch).performClick()
        HomeBackend.await { search.supportFragmentManager.fragments.any { it is SearchResultFragment } }
        val result = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        val tabs = result.requireView().findViewById<TabLayout>(R.id.tabResult)
        // Tabs appear once the menu answers, so their count is awaited before the titles are read.
        // For 西湖 only the circle, topic and moment tabs have hits.
        HomeBackend.await { tabs.tabCount == 5 }
        assertEquals(listOf("圈子(1)", "话题(1)", "文章(0)", "动态(1)", "课程(0)"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Gathers circles from every list child fragment that already has a view, because which
        // tab pages exist at this point is not fixed. Rows of other kinds are dropped by type.
        fun circlesShown(): List<String> = result.childFragmentManager.fragments
                .filterIsInstance<SearchResultListFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter as? BaseQuickAdapter<*, *> }
                .flatMap { it.data }.filterIsInstance<CircleData>().map { it.title }
        HomeBackend.await { circlesShown().isNotEmpty() }
        assertEquals(listOf("西湖徒步圈"), circlesShown())
    }

    @Test
    fun searchingAgainFromTheKeyboardShowsOneResultPage() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val keyword = search.findViewById<EditText>(R.id.etKeyword)
        keyword.setText("西湖")
        fun results() = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>()
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        HomeBackend.await { results().isNotEmpty() }
        val first = results().single()
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waiting for a fragment that is not the first one, then counting exactly one, shows the
        // old page was removed rather than kept alongside the new one.
        HomeBackend.await { results().any { it !== first } }
        assertEquals(1, results().size)
    }

    @Test
    fun aKeywordFindsArticlesMomentsAndCoursePackages() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.etKeyword).setText("路")
        search.findViewById<android.view.View>(R.id.tvSearch).performClick()
        HomeBackend.await { search.supportFragmentManager.fragments.any { it is SearchResultFragment } }
        val result = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        val tabs = result.requireView().findViewById<TabLayout>(R.id.tabResult)
        HomeBackend.await { tabs.tabCount == 5 }
        // Only tabs 2 to 4 are checked. The keyword 路 has one article, one moment and one course
        // package.
        assertEquals(listOf("文章(1)", "动态(1)", "课程(1)"), (2 until 5).map { tabs.getTabAt(it)!!.text.toString() })

        /** The rows of a tab's list once they are laid out, and the texts they show. */
        fun rowsOn(tab: Int): Pair<List<Any>, List<String>> {
            tabs.getTabAt(tab)!!.select()
            // A tab's page is found by the tag "f" followed by its index. The list is null until
            // that page's fragment and view exist.
            fun list() = result.childFragmentManager.findFragmentByTag("f$tab")?.view?.findViewById<RecyclerView>(R.id.rvList)
            fun rows() = (list()?.adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty().filterNotNull()
            // Requiring the child count to equal the data size means every row is bound, so the
            // texts read next cover all rows.
            HomeBackend.await { rows().isNotEmpty() && list()!!.childCount == rows().size }
            return rows() to HomeBackend.texts(list()!!)
        }
        val (articles, articleTexts) = rowsOn(2)
        assertEquals(listOf("春季徒步路线推荐"), articles.map { (it as VideoArticalItem).videoArticalBean.title })
        assertTrue(articleTexts.contains("春季徒步路线推荐"))
        val (moments, momentTexts) = rowsOn(3)
        assertEquals(listOf("西湖夜走路线：断桥—白堤—苏堤，全程约6公里。"), moments.map { (it as AllMoment).subject })
        assertTrue(momentTexts.contains("徒遇小助手"))
        // Clicks the first laid-out moment row. The detail screen is then built from the intent
        // the search activity started.
        result.childFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<RecyclerView>(R.id.rvList).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        // The detail list must show both the author name seen on the row and that moment's
        // subject.
        assertTrue(HomeBackend.texts(detail.findViewById(R.id.rvList)).containsAll(listOf("徒遇小助手", moments.map { (it as AllMoment).subject }.single())))
        val (packages, packageTexts) = rowsOn(4)
        assertEquals(listOf("地图与指北针"), packages.map { (it as CoursePackageBean).title })
        assertTrue(packageTexts.contains("地图与指北针"))
    }
}
