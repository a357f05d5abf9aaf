/*
 * Builds paused sports in the database, either directly or by pausing a real hike, and checks how
 * the app picks them up again. The first test seeds a paused sport with one track and lets
 * MainActivity open the outdoor screen for it. The second pauses a hike started with a circle id,
 * destroys that screen and ends the hike from a new one opened with an empty intent. Each test
 * starts with SportScreens.freshProcess() and a new backend, with location granted.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.mapapi.model.LatLng
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.main.MainActivity
import com.umeng.pro.GeoUtils
import com.umeng.pro.Sport
import com.umeng.pro.SportDaoUtil
import com.umeng.pro.Track
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A hike left paused in track.db (the app was closed): the main screen finds it at start and
 * reopens the outdoor screen, which goes on with the same sport and its distance; a hike started in
 * a circle is still filed with that circle when it ends after the app was closed.
 */
@RunWith(RobolectricTestRunner::class)
class ResumeSportTest {

    private lateinit var app: App
    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        SportScreens.freshProcess()
        app = RuntimeEnvironment.getApplication() as App
        backend = EventsBackend(app)
        GeoUtils.init(app)
        SportScreens.grantLocation(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun mainScreenResumesThePausedHike() {
        backend.signIn("13800000102", "晓峰")
        val sports = SportDaoUtil.getInstance(app.daoSession)
        val paused = Sport().apply {
            type = 1
            status = OutdoorSportActivity.STATUS_PAUSED
            startTime = System.currentTimeMillis() - 600_000
        }
        paused.id = sports.insertSport(paused)
        // The track carries its own distance of 1.11, which the resumed screen must show.
        sports.insertTrack(Track(paused.id, arrayListOf(LatLng(30.25, 120.15), LatLng(30.26, 120.15))).apply { distance = 1.11f })

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity may start other screens first; intents are drained until the outdoor one,
        // and first fails the test if none comes.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }
                .first { it.component?.className == OutdoorSportActivity::class.java.name }

        // The outdoor screen is built from the intent MainActivity started, as it would be in the
        // app.
        val hike = Robolectric.buildActivity(OutdoorSportActivity::class.java, opened).setup().get()
        assertEquals("1.11", hike.findViewById<AppCompatTextView>(R.id.tvSportDistance).text.toString())
        assertEquals(View.VISIBLE, hike.findViewById<View>(R.id.tvPause).visibility)
        // Resuming must reuse the paused row: the table still holds only that id, with no new
        // sport added.
        assertEquals(listOf(paused.id), sports.queryAllSport().map { it.id })
    }

    @Test
    fun aHikeInACircleResumedAfterTheAppClosedEndsInThatCircle() {
        backend.signIn("13800000103", "圈行")
        SportScreens.walkAt(30.2500, 120.1500)
        val first = Robolectric.buildActivity(OutdoorSportActivity::class.java,
                Intent().putExtra("sport_type", 1).putExtra("circleId", "7")).setup()
        val start = first.get().findViewById<AppCompatTextView>(R.id.tvStart)
        EventsBackend.await { start.visibility == View.VISIBLE }
        start.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        SportScreens.walkAt(30.2520, 120.1500)
        looper.idleFor(Duration.ofSeconds(8))
        first.get().findViewById<AppCompatTextView>(R.id.tvPause).performClick()
        // The first screen goes through its full teardown, as when the app closes.
        first.pause().stop().destroy()
        SportScreens.freshProcess()

        // An empty intent carries no circle, so the 7 checked below must come from what the first
        // screen stored.
        val hike = Robolectric.buildActivity(OutdoorSportActivity::class.java, Intent()).setup().get()
        hike.findViewById<AppCompatTextView>(R.id.tvFinish).performClick()
        SportScreens.tapDialogAction("结束")
        EventsBackend.await { shadowOf(hike).peekNextStartedActivity()?.component?.className == SportResultActivity::class.java.name }
        assertEquals("7", shadowOf(hike).nextStartedActivity.getStringExtra("circleId"))
    }
}
