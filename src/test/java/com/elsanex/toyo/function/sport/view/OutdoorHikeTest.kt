/*
 * Drives the outdoor hike screen with location fixes set through SportScreens, advancing the main
 * looper between them so each fix is taken, and checks the recording in the sport database through
 * SportDaoUtil. Finishing goes through the confirmation dialog. The uploaded distance is then read
 * back from the backend, and the result screen is built from the started intent. startHike is the
 * shared entry: it sets the first fix, opens the screen, waits for the start button and starts.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.umeng.pro.GeoUtils
import com.umeng.pro.SportDaoUtil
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
 * An outdoor hike: the track is recorded from the device's fixes into track.db, the finished hike
 * is uploaded, and its certificate screen shows the distance walked.
 */
@RunWith(RobolectricTestRunner::class)
class OutdoorHikeTest {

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
    fun hikeIsRecordedUploadedAndShown() {
        val token = backend.signIn("13800000101", "山行")["token"] as String
        val hike = startHike()
        val looper = shadowOf(Looper.getMainLooper())
        // 0.001° of latitude is about 111 m, so two fixes north of 30.2500 add about 222 m,
        // rounding to 0.22 km.
        SportScreens.walkAt(30.2510, 120.1500)
        // Eight seconds of looper time pass after each fix so it is taken before the next one is
        // set.
        looper.idleFor(Duration.ofSeconds(8))
        SportScreens.walkAt(30.2520, 120.1500)
        looper.idleFor(Duration.ofSeconds(8))
        // The sport row is read after pausing and must already carry STATUS_PAUSED.
        hike.findViewById<AppCompatTextView>(R.id.tvPause).performClick()

        val sports = SportDaoUtil.getInstance(app.daoSession)
        val sport = sports.queryLastSport()!!
        assertEquals(OutdoorSportActivity.STATUS_PAUSED, sport.status)
        val tracks = sports.queryTracks(sport.id)
        // Three points are the starting fix plus the two walked ones; they may be spread over
        // several track rows, hence the sum.
        assertEquals(3, tracks.sumOf { it.trackPoints.size })
        assertEquals(0.22f, tracks.map { it.distance }.sum(), 0.001f)

        hike.findViewById<AppCompatTextView>(R.id.tvFinish).performClick()
        SportScreens.tapDialogAction("结束")
        EventsBackend.await { shadowOf(hike).peekNextStartedActivity()?.component?.className == SportResultActivity::class.java.name }
        assertEquals(3, sports.queryLastSport()!!.status)
        // The backend's total for the user must match the recorded 0.22 km, so the upload carried
        // the distance.
        assertEquals("0.22", backend.get("TuBu/getData", "token=$token").getAsJsonObject("data")["outdoorDistance"].asString)

        val result = Robolectric.buildActivity(SportResultActivity::class.java, shadowOf(hike).nextStartedActivity).setup().get()
        looper.idle()
        // The certificate must show the same distance as the upload.
        assertEquals("0.22", result.findViewById<AppCompatTextView>(R.id.tvScore1).text.toString())
        assertEquals("徒遇·户外徒步", result.findViewById<AppCompatTextView>(R.id.tvSportType).text.toString())
    }

    @Test
    fun aSlowHikeOnAPhoneWritingDecimalCommasCountsEveryFewMetres() = SportScreens.withDecimalCommas {
        backend.signIn("13800000107", "慢行")
        val hike = startHike()
        val looper = shadowOf(Looper.getMainLooper())
        for (step in 1..15) {                          // about 4.4 m a fix, 67 m in all
            // Fifteen steps of 0.00004° put the last fix 0.0006° north of the start; the total
            // must include each short gap.
            SportScreens.walkAt(30.2500 + step * 0.00004, 120.1500)
            looper.idleFor(Duration.ofSeconds(8))
        }
        hike.findViewById<AppCompatTextView>(R.id.tvPause).performClick()

        assertEquals("0.07", hike.findViewById<AppCompatTextView>(R.id.tvSportDistance).text.toString())
        val sports = SportDaoUtil.getInstance(app.daoSession)
        // The stored track distance must round the same way as the screen, about 0.067 km to 0.07.
        assertEquals(0.07f, sports.queryTracks(sports.queryLastSport()!!.id).map { it.distance }.sum(), 0.001f)
    }

    /** Opens the outdoor hike at its starting point and taps start; the first fix is taken. */
    private fun startHike(): OutdoorSportActivity {
        // The first fix is set before the screen is built, so it is available as soon as the
        // screen asks.
        SportScreens.walkAt(30.2500, 120.1500)
        val hike = Robolectric.buildActivity(OutdoorSportActivity::class.java, Intent().putExtra("sport_type", 1)).setup().get()
        val start = hike.findViewById<AppCompatTextView>(R.id.tvStart)
        // The start button becomes visible only later, so it is awaited before the click.
        EventsBackend.await { start.visibility == View.VISIBLE }
        start.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))          // the starting point
        return hike
    }
}
