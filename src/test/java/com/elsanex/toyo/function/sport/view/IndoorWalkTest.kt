/*
 * Feeds totals to a step counter sensor added to Robolectric's SensorManager shadow and reads the
 * indoor walk screen's counters, then the result screen built from the intent it starts. The
 * screen counts steps as the rise between readings and skips readings taken while paused, and its
 * distance follows from the step count. Other tests cover a walk reopened from a paused row in the
 * sport database, a decimal-comma locale, and TrackService's answer to a restart with no intent.
 * Each test starts from SportScreens.freshProcess() and a new backend, which is stopped
 * afterwards.
 */
package com.elsanex.toyo.function.sport.view

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Binder
import android.os.Looper
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.sport.service.GuardService
import com.elsanex.toyo.function.sport.service.TrackService
import com.umeng.pro.GeoUtils
import com.umeng.pro.Sport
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * An indoor walk counted by the step counter: steps taken while paused don't count, and the
 * finished walk's certificate shows its steps and distance.
 */
@RunWith(RobolectricTestRunner::class)
class IndoorWalkTest {

    private lateinit var app: App
    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        SportScreens.freshProcess()
        app = RuntimeEnvironment.getApplication() as App
        backend = EventsBackend(app)
        GeoUtils.init(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun stepsAreCountedAndCertified() {
        backend.signIn("13800000106", "健走")
        val counterReads = stepCounter()

        val walk = Robolectric.buildActivity(IndoorSportActivity::class.java, Intent()).setup().get()
        walk.findViewById<AppCompatTextView>(R.id.tvStart).performClick()
        // The first total is only a baseline: 1000 then 1500 counts 500 steps.
        counterReads(1000f)
        counterReads(1500f)
        assertEquals("500", walk.findViewById<AppCompatTextView>(R.id.tvStepCount).text.toString())
        walk.findViewById<AppCompatTextView>(R.id.tvPause).performClick()
        // Read while paused, so the 300 steps up to 1800 are not added.
        counterReads(1800f)
        walk.findViewById<AppCompatTextView>(R.id.tvContinue).performClick()
        // The first total after continuing is a new baseline too: 1900 to 2000 adds 100, so 500 +
        // 100 = 600, where counting from 1800 would give 700.
        counterReads(1900f)
        counterReads(2000f)
        assertEquals("600", walk.findViewById<AppCompatTextView>(R.id.tvStepCount).text.toString())

        walk.findViewById<AppCompatTextView>(R.id.tvFinish).performClick()
        // Finishing asks for confirmation in a dialog, whose 结束 action is tapped.
        SportScreens.tapDialogAction("结束")
        EventsBackend.await { shadowOf(walk).peekNextStartedActivity()?.component?.className == SportResultActivity::class.java.name }
        val result = Robolectric.buildActivity(SportResultActivity::class.java, shadowOf(walk).nextStartedActivity).setup().get()
        // Runs whatever the result screen posted to the main looper before its fields are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("600", result.findViewById<AppCompatTextView>(R.id.tvStepCount).text.toString())
        // 600 steps come out as 0.36 km, which is 0.6 m a step, shown with two decimals.
        assertEquals("0.36", result.findViewById<AppCompatTextView>(R.id.tvDistance).text.toString())
    }

    @Test
    fun aWalkOnAPhoneWritingDecimalCommasShowsItsDistance() = SportScreens.withDecimalCommas {
        backend.signIn("13800000108", "逗号")
        val counterReads = stepCounter()
        val walk = Robolectric.buildActivity(IndoorSportActivity::class.java, Intent()).setup().get()
        walk.findViewById<AppCompatTextView>(R.id.tvStart).performClick()
        counterReads(1000f)
        counterReads(1500f)
        // 500 steps at 0.6 m each make 300 m, shown as 0.3.
        assertEquals("0.3", walk.findViewById<AppCompatTextView>(R.id.tvDistance).text.toString())
    }

    @Test
    fun aReopenedPausedWalkGoesOnFromItsOwnDuration() {
        backend.signIn("13800000109", "续走")
        val sports = SportDaoUtil.getInstance(app.daoSession)
        // The row is stored before the screen opens, so the screen finds it as the walk to resume.
        val paused = Sport().apply {
            type = 3
            status = OutdoorSportActivity.STATUS_PAUSED
            startTime = System.currentTimeMillis() - 600_000
            duration = 120
            stepCount = 200
        }
        paused.id = sports.insertSport(paused)

        val walk = Robolectric.buildActivity(IndoorSportActivity::class.java, Intent()).setup().get()
        assertEquals("200", walk.findViewById<AppCompatTextView>(R.id.tvStepCount).text.toString())
        // The duration comes from the stored 120 s, shown as 00:02:00; timing it from startTime,
        // 600 s back, would show 00:10:00.
        assertEquals("00:02:00", walk.findViewById<AppCompatTextView>(R.id.tvSportDuration).text.toString())
    }

    @Test
    fun theTrackServiceRestartedByTheSystemWithoutAnIntentRunsOn() {
        // Gives bindService a binder for GuardService, so a bind to it from the service connects
        // under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GuardService::class.java), Binder())
        val track = Robolectric.buildService(TrackService::class.java).create()
        val service: Service = track.get()
        // Called with a null intent as on a system restart; the service must accept it and return
        // START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1))
        track.destroy()
    }

    /** The phone's step counter; the returned function makes it read a total. */
    private fun stepCounter(): (Float) -> Unit {
        // Adding the sensor to the shadow is what lets the screen find a step counter when it
        // registers its listener.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        sensors.addSensor(counter)
        // Each call sends one event with the given total to the listeners of the counter; the
        // timestamp stays 0.
        return { value -> sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(value)).setTimestamp(0).build()) }
    }
}
