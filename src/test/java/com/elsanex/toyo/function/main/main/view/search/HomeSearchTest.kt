package com.elsanex.toyo.function.main.main.view.search

import android.app.Application
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.PromptWordsAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.google.android.material.tabs.TabLayout
import me.valmetor.base.net.bean.CircleData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Searching: typing a keyword lists the matching names as suggestions (Search/getSearchTip);
 * searching shows a tab per kind with its count (Search/getSearchMenu) and the matching circles
 * (Search/getSearchResult).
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
        search.findViewById<EditText>(R.id.etKeyword).setText("西湖")
        val prompts = search.findViewById<RecyclerView>(R.id.rvPromptWords).adapter as PromptWordsAdapter
        HomeBackend.await { prompts.data.isNotEmpty() }
        assertEquals(listOf("西湖徒步圈", "西湖夜走路线"), prompts.data.map { it.title })

        search.findViewById<android.view.View>(R.id.tvSearch).performClick()
        HomeBackend.await { search.supportFragmentManager.fragments.any { it is SearchResultFragment } }
        val result = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        val tabs = result.requireView().findViewById<TabLayout>(R.id.tabResult)
        HomeBackend.await { tabs.tabCount == 2 }
        assertEquals(listOf("圈子(1)", "话题(1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        fun circlesShown(): List<String> = result.childFragmentManager.fragments
                .filterIsInstance<SearchResultListFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter as? BaseQuickAdapter<*, *> }
                .flatMap { it.data }.filterIsInstance<CircleData>().map { it.title }
        HomeBackend.await { circlesShown().isNotEmpty() }
        assertEquals(listOf("西湖徒步圈"), circlesShown())
    }
}
