/*
 * A Robolectric test that walks from the hiking-dating page into its blind-date corner and on to
 * one event's page. setUp signs in a user through HomeBackend. Each screen is built from the
 * intent the previous one started, taken from the shadow activity. The corner's rows come from the
 * server, so the test waits for both titles before clicking a row, and it expects the apply tap to
 * show a dialog carrying the CP-only notice.
 */
package com.elsanex.toyo.function.old.tuodan.view

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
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
import org.robolectric.shadows.ShadowDialog

/**
 * The hiking-dating page's blind-date corner (新相亲角) lists its events; one for CP members only
 * answers a user who is not one with the CP-only notice when they apply.
 */
@RunWith(RobolectricTestRunner::class)
class BlindDateTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // The signed-in user is given no CP membership here, so the CP event is expected to turn
        // them away.
        backend.signIn("13800000961", "小雨")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCornerListsItsEventsAndACpEventIsForCpMembers() {
        val tuodan = Robolectric.buildActivity(TuodanActivity::class.java).setup().get()
        tuodan.findViewById<View>(R.id.llBlindDate).performClick()
        // Builds the corner from the intent the tap started rather than by class alone, so the
        // extras it was given are kept.
        val corner = Robolectric.buildActivity(BlindDateActivity::class.java, shadowOf(tuodan).nextStartedActivity).setup().get()
        val list = corner.findViewById<RecyclerView>(R.id.rvList)
        // Waits until both event titles appear, since the rows load from the server.
        HomeBackend.await { HomeBackend.texts(list).containsAll(listOf("相亲角·西湖边相约徒步", "相亲角·CP茶园约会")) }

        // The second row, which the test takes to be the CP event.
        list.getChildAt(1).performClick()
        val event = shadowOf(corner).nextStartedActivity
        assertEquals(MainActActivity::class.java.name, event.component!!.className)
        val page = Robolectric.buildActivity(MainActActivity::class.java, event).setup().get()
        page.findViewById<AppCompatTextView>(R.id.tvApply).performClick()
        // Searches the latest dialog's whole window for the notice instead of a single view id.
        assertTrue(HomeBackend.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("该活动仅限CP会员报名"))
    }
}
