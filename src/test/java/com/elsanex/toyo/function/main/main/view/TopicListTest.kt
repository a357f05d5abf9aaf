/*
 * Checks the topic category screen and the topic list it opens, under Robolectric against a
 * HomeBackend that signs a user in before each test. The first test waits for the categories and
 * taps the first row's more link. It then builds the topic list from the very intent the category
 * screen started, so the extras it reads are the ones the category screen put in. The second test
 * lets the first load succeed, then makes both endpoints throw and pulls to refresh on each
 * screen; the spinner must stop after the failure.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.CircleTopicAdapter
import com.elsanex.toyo.function.main.main.adapter.TopicCategoryAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Browsing topics: the category screen lists the operator's topic categories (topic/getCategory);
 * a category's "more" link opens its topic list (topic/getTopicListByCategory).
 */
@RunWith(RobolectricTestRunner::class)
class TopicListTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800000401", "话题控")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aCategoryOpensItsTopics() {
        val categories = Robolectric.buildActivity(TopicCategoryActivity::class.java).setup().get()
        val list = categories.findViewById<RecyclerView>(R.id.rvList)
        val adapter = list.adapter as TopicCategoryAdapter
        // Data alone is not enough here: tvMore is looked up inside the first row's item view,
        // which exists only after layout.
        HomeBackend.await { adapter.data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("城市徒步", "户外技巧"), adapter.data.map { it.category_name })

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvMore).performClick()
        val opened = shadowOf(categories).nextStartedActivity
        assertEquals(TopicListActivity::class.java.name, opened.component!!.className)

        val topics = Robolectric.buildActivity(TopicListActivity::class.java, opened).setup().get()
        val topicAdapter = topics.findViewById<RecyclerView>(R.id.rvList).adapter as CircleTopicAdapter
        HomeBackend.await { topicAdapter.data.isNotEmpty() }
        assertEquals(listOf("西湖夜走路线", "江边晨跑打卡"), topicAdapter.data.map { it.title })
        // The category name must appear somewhere in the topic screen's view tree, not just in the
        // adapter rows.
        assertTrue(HomeBackend.texts(topics.window.decorView).contains("城市徒步"))
    }

    /** The user pulls the list down: the spinner turns and the screen's refresh listener runs. */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read by reflection. isRefreshing is set first, as a real pull would, so the
        // screen itself must switch the spinner off for the await below to pass.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        layout.isRefreshing = true
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun aFailedRefreshStopsTheSpinner() {
        val categories = Robolectric.buildActivity(TopicCategoryActivity::class.java).setup().get()
        val adapter = categories.findViewById<RecyclerView>(R.id.rvList).adapter as TopicCategoryAdapter
        HomeBackend.await { adapter.data.isNotEmpty() }
        // These handlers are installed only after the first load filled the adapter, so only the
        // refresh requests fail.
        backend.server.add("topic/getCategory") { throw IllegalStateException("server down") }
        backend.server.add("topic/getTopicListByCategory") { throw IllegalStateException("server down") }
        val categoriesRefresh = categories.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        pullToRefresh(categoriesRefresh)
        HomeBackend.await { !categoriesRefresh.isRefreshing }

        // The topic list gets a hand-made intent with the first category's id and name under
        // extra_id and extra_title, because no row was tapped in this test.
        val topics = Robolectric.buildActivity(TopicListActivity::class.java,
                android.content.Intent(app, TopicListActivity::class.java).putExtra("extra_id", adapter.data[0].category_id)
                        .putExtra("extra_title", adapter.data[0].category_name)).setup().get()
        val topicsRefresh = topics.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        pullToRefresh(topicsRefresh)
        HomeBackend.await { !topicsRefresh.isRefreshing }
        assertFalse(topicsRefresh.isRefreshing)
    }
}
