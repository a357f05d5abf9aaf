/*
 * Tests the circle settings screen against HomeBackend. The first test ticks rows 0 and 2,
 * confirms with tv_right and waits for the activity to finish. It then asks the server which
 * circles are marked joinStatus 1. The second test holds the server's getCircleStatus answer
 * behind a latch until after the confirm tap, and swaps RxJava's global error handler for a
 * collector. It checks that the early tap raised no error and did not close the screen. Its
 * finally block releases the latch and restores the handler even when an assertion fails.
 */
package com.elsanex.toyo.function.circle.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elsanex.toyo.R
import com.elsanex.toyo.function.circle.adapter.CircleSettingAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
import org.junit.After
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Circle settings: the user ticks the circles to be in and confirms; the server keeps the choice. */
@RunWith(RobolectricTestRunner::class)
class CircleSettingTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theTickedCirclesAreTheOnesJoined() {
        val token = backend.signIn("13800000303", "阿海")["token"] as String
        val controller = Robolectric.buildActivity(CircleSettingActivity::class.java).setup()
        val activity = controller.get()
        val rows = activity.findViewById<RecyclerView>(R.id.rvCircles)
        val adapter = rows.adapter as CircleSettingAdapter
        // The wait also covers the third row's view holder, because the clicks below need bound
        // rows, not only data.
        HomeBackend.await { adapter.data.size == 3 && rows.findViewHolderForAdapterPosition(2) != null }

        // A tap anywhere on a row ticks its box.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Rows 0 and 2 are ticked and row 1 is left alone, so exactly two circles should come back
        // as joined.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        activity.findViewById<TextView>(R.id.tv_right).performClick()

        // Finishing is the sign that the confirm went through; only then is the server asked for
        // its state.
        HomeBackend.await { activity.isFinishing }
        // The server's own answer is read with the same token, keeping only the names whose
        // joinStatus is 1.
        val circles = backend.get("circle/getCircleStatus", "token" to token).getAsJsonArray("circleList")
                .map { it.asJsonObject }.filter { it["joinStatus"].asInt == 1 }.map { it["name"].asString }
        assertEquals(listOf("摄影", "读书"), circles)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmingBeforeTheCirclesArriveDoesNothing() {
        backend.signIn("13800000304", "阿山")
        // the circles come back only once the user has tapped 确定
        val circles = BackendServer::class.java.getDeclaredMethod("route", String::class.java)
                .apply { isAccessible = true }.invoke(backend.server, "circle/getCircleStatus") as BackendServer.Route
        // One count: the route below blocks until the test releases it.
        val tapped = CountDownLatch(1)
        // The replacement route blocks the server thread on the latch before delegating to the
        // original. The circle list therefore stays empty while tv_right is tapped.
        backend.server.add("circle/getCircleStatus") { r -> tapped.await(); circles.answer(r) }
        val errors = mutableListOf<Throwable>()
        val handler = RxJavaPlugins.getErrorHandler()
        // Errors routed to RxJava's global handler are collected here instead of being rethrown,
        // so the test can assert there were none.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val activity = Robolectric.buildActivity(CircleSettingActivity::class.java).setup().get()
            activity.findViewById<TextView>(R.id.tv_right).performClick()
            // Released only after the tap; the held request then completes and fills the adapter
            // with its three circles.
            tapped.countDown()
            val adapter = activity.findViewById<RecyclerView>(R.id.rvCircles).adapter as CircleSettingAdapter
            HomeBackend.await { adapter.data.size == 3 }
            assertEquals(emptyList<Throwable>(), errors)
            assertFalse(activity.isFinishing)
        } finally {
            // A second countDown does nothing at zero. If the test failed before the first
            // release, it frees the blocked server thread.
            tapped.countDown()
            RxJavaPlugins.setErrorHandler(handler)
        }
    }
}
