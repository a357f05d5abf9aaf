/*
 * Drives the more-circles screen under Robolectric against a HomeBackend that signs a user in
 * before each test and is stopped after it. The test waits until the screen's MainCircleAdapter
 * holds the three circles in server order. It then taps the second row and checks that the started
 * intent names CircleDetailActivity and carries that circle's id.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.MainCircleAdapter
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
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
 * "更多" circles: the hiking circles in a grid (TuBuCircle/IndexCircleList); a tap opens the circle.
 */
@RunWith(RobolectricTestRunner::class)
class PagesMoreCircleTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800000702", "圈圈")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun moreCirclesListsTheCirclesAndOpensOne() {
        val screen = Robolectric.buildActivity(MoreCircleActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as MainCircleAdapter
        // The adapter fills only after the screen's request answers, so the titles are read once
        // the data is non-empty.
        HomeBackend.await { adapter.data.isNotEmpty() }
        assertEquals(listOf("西湖徒步圈", "九溪山野圈", "钱塘江绿道圈"), adapter.data.map { it.title })

        // A row's view holder exists only once the list has laid it out. Position 1 is the second
        // circle, so the intent must carry "102" under _id.
        HomeBackend.await { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CircleDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("102", opened.getStringExtra("_id"))
    }
}
