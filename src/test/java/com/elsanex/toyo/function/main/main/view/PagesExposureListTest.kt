/*
 * Builds MyExposureListActivity with a user signed in and waits for the exposure adapter to fill
 * from the server. It checks the order of the comment ids, then taps the first row's status text.
 * It waits for MatchTypeDialog to be added under that tag, and the dialog's arguments must carry
 * the first row's comment id.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.ExposureAdapter
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * "我的动态曝光": the signed-in user's exposed circle posts with their status (TuBu/MyExposureList);
 * a post not yet exposed offers "我要曝光", which opens the exposure type dialog for that post.
 */
@RunWith(RobolectricTestRunner::class)
class PagesExposureListTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        // Signed in before the screen is built, so the list request is made for this user.
        backend.signIn("13800000701", "断桥等风")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun myExposuresListWithTheirStatusAndOfferExposure() {
        val screen = Robolectric.buildActivity(MyExposureListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.exposureList)
        val adapter = list.adapter as ExposureAdapter
        HomeBackend.await { adapter.data.isNotEmpty() }
        // The order is checked too: 61002 comes first.
        assertEquals(listOf("61002", "61001"), adapter.data.map { it.comment_id })

        // Rows bind after layout, so the test waits for row 0's holder before reading it.
        HomeBackend.await { list.findViewHolderForAdapterPosition(0) != null }
        val status = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvStatus)
        assertEquals("我要曝光", status.text.toString())

        status.performClick()
        // The dialog is added after the tap, so the test polls for its tag.
        HomeBackend.await { screen.supportFragmentManager.findFragmentByTag("MatchTypeDialog") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("MatchTypeDialog") as MatchTypeDialog
        // The id must be the one of the row that was tapped, 61002.
        assertEquals("61002", dialog.requireArguments().getString("extra_id"))
    }
}
