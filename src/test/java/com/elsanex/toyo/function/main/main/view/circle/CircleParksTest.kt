/*
 * Walks from a circle's detail screen to its park list and then to one park's page, building each
 * next activity from the intent the previous one started. setUp has a first user comment on park
 * 701 by sending the request straight to the server, then signs in a second user who views the
 * pages. The park page must list that new comment ahead of the one the server already holds, and
 * show the park's title once it loads.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.bean.CircleParkCommentBean
import com.elsanex.toyo.function.main.main.bean.CircleParkItem
import com.elsanex.toyo.function.main.main.view.HomeBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A hiking circle's parks: its "公园绿道" menu lists the circle's parks, and a park's page shows
 * the park and what users said about it, newest first.
 */
@RunWith(RobolectricTestRunner::class)
class CircleParksTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // Keeps the first user's token for the comment request sent directly to the server on the
        // next line.
        val other = backend.signIn("13800001301", "阿梅")["token"] as String
        backend.get("GreenwayPark/AddParkComment", "token" to other, "park_id" to "701", "content" to "周家村那段的荷花开了")
        backend.signIn("13800001302", "大刘")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCirclesParksAndAParksCommentsShow() {
        val opened = Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity::class.java).putExtra("_id", "101")
        val circle = Robolectric.buildActivity(CircleDetailActivity::class.java, opened).setup().get()
        fun menu() = HomeBackend.texts(circle.findViewById(R.id.ll_menu))
        // The menu is filled from the server, so the test waits until its texts include the park
        // entry before tapping it.
        HomeBackend.await { "公园绿道" in menu() }
        // Depth-first search of the view tree that clicks the first TextView whose text equals the
        // given one. any stops at the first match, so at most one view is clicked; with no match
        // it returns false and clicks nothing.
        fun click(root: android.view.View, text: String): Boolean = when (root) {
            is TextView -> (root.text.toString() == text).also { if (it) root.performClick() }
            is android.view.ViewGroup -> (0 until root.childCount).any { click(root.getChildAt(it), text) }
            else -> false
        }
        click(circle.findViewById(R.id.ll_menu), "公园绿道")
        val parkList = Robolectric.buildActivity(CircleParkListActivity::class.java, shadowOf(circle).nextStartedActivity).setup().get()
        val listView = parkList.findViewById<RecyclerView>(R.id.parkList)
        val parks = listView.adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { parks.data.isNotEmpty() }
        assertEquals(listOf("西溪湿地公园"), parks.data.map { (it as CircleParkItem).title })

        // Calls the adapter's item click listener directly with position 0, the only park, instead
        // of tapping a row view.
        parks.onItemClickListener.onItemClick(parks, listView, 0)
        val park = Robolectric.buildActivity(CircleParkDetailActivity::class.java, shadowOf(parkList).nextStartedActivity).setup().get()
        val comments = park.findViewById<RecyclerView>(R.id.parkCommentList).adapter as BaseQuickAdapter<*, *>
        // Two comments are expected: the one added in setUp and the one the server already had,
        // with the new one first.
        HomeBackend.await { comments.data.size == 2 }
        assertEquals(listOf("周家村那段的荷花开了", "西溪湿地的北门到周家村这段最安静，早上七点前人很少。"),
                comments.data.map { (it as CircleParkCommentBean).content })
        val title = park.findViewById<TextView>(R.id.parkTitle)
        HomeBackend.await { title.text.isNotEmpty() }
        assertEquals("西溪湿地公园", title.text.toString())
    }
}
