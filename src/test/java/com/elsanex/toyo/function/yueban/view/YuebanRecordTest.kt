/*
 * Checks the companion safety record flow against an EventsBackend. The first test files the same
 * record before and after turning on location authorization: the server refuses it with code 400
 * first, then accepts it with 200. A new authorization screen then shows the switch as still on,
 * and the record list shows the filed record. The second test places the phone at a fixed point,
 * opens the place picker from the record form, and checks both the nearby results and a keyword
 * search. It then returns the picked place to the form by hand.
 */
package com.elsanex.toyo.function.yueban.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.yueban.YuebanLocationAuth
import com.elsanex.toyo.function.yueban.adapter.SelectPointAdapter
import com.umeng.pro.GeoUtils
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
import org.robolectric.annotation.Config
import java.net.URLEncoder

/**
 * The companion safety record: a record is only filed once the walker has turned on location
 * authorization (授权定位) on its screen; the filed record then shows in the record list. Its form
 * takes the meeting place from the place picker, which offers the places around the walker and
 * those a keyword finds in the city.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YuebanRecordTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun authorizingLocationLetsARecordBeFiled() {
        val partner = backend.server.store().addUser("13800000011", "阿青", "pw")
        val token = backend.signIn("13800000012", "小周")["token"] as String
        // One query string used for both attempts: the signed-in user files a record with the
        // partner's uid as tuid, the place encoded as UTF-8, and a start time of now in epoch
        // seconds.
        val record = "token=$token&tuid=${partner["uid"]}&place=${URLEncoder.encode("九溪", "UTF-8")}&starttime=${System.currentTimeMillis() / 1000}&type=1"
        // Before authorization the backend answers 400, so the record is not filed.
        assertEquals("400", backend.get("walk/addRecord", record)["code"].asString)

        val screen = Robolectric.buildActivity(AuthorizedPositioningActivity::class.java).setup().get()
        val switch = screen.findViewById<SwitchCompat>(R.id.switch_open_close)
        assertFalse(switch.isChecked)
        switch.performClick()
        // The switch's effect is asynchronous; the check for a 200 only runs once
        // YuebanLocationAuth reports authorization.
        EventsBackend.await { YuebanLocationAuth.isAuthorized() }
        assertEquals("200", backend.get("walk/addRecord", record)["code"].asString)

        val again = Robolectric.buildActivity(AuthorizedPositioningActivity::class.java).setup().get()
        // A newly built screen reads the switch state back, showing the authorization outlived the
        // first screen.
        assertTrue(again.findViewById<SwitchCompat>(R.id.switch_open_close).isChecked)

        val list = Robolectric.buildActivity(YuebanRecordListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recordList)
        // Waits for at least one row rather than an exact count, because the list only has to show
        // the record just filed.
        EventsBackend.await { (rows.adapter?.itemCount ?: 0) >= 1 }
    }

    @Test
    fun thePlacePickerOffersPlacesAndTheFormTakesThePick() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the form is built so the picker can look up nearby places.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        GeoUtils.init(app) // as the splash screen leaves the app
        // the walker stands at Tiananmen (other tests move the phone elsewhere)
        LocationClient.setStandInLocation(BDLocation().apply {
            latitude = 39.909230
            longitude = 116.397428
            // A GPS fix type, so the location counts as a real fix.
            locType = BDLocation.TypeGpsLocation
        })
        backend.signIn("13800000013", "小林")
        val form = Robolectric.buildActivity(AddYuebanRecordActivity::class.java).setup().get()
        form.findViewById<TextView>(R.id.tv_location).performClick()
        // The location field starts the picker for a result; the same request intent is needed
        // later to hand the result back.
        val request = shadowOf(form).nextStartedActivityForResult.intent
        // The controller is kept, not just the activity, so the picker can be paused, stopped and
        // destroyed at the end.
        val picker = Robolectric.buildActivity(SelectPlaceActivity::class.java, request).setup()
        val rows = picker.get().findViewById<RecyclerView>(R.id.rvPoints)
        val places = rows.adapter as SelectPointAdapter
        // the list shows what came (HomeBackend.await moves the clock a frame at a time)
        HomeBackend.await { places.data.isNotEmpty() }
        // Row 0 of the nearby results is the place at the walker's position.
        assertEquals("天安门", places.data[0].poiInfo.name)

        picker.get().findViewById<EditText>(R.id.etSearch).setText("公园")
        picker.get().findViewById<TextView>(R.id.ibSearch).performClick()
        // Waits for both the new results and a laid-out view holder at position 1, since the click
        // below needs an actual row view.
        HomeBackend.await { places.data[0].poiInfo.name == "中山公园" && rows.findViewHolderForAdapterPosition(1) != null }
        assertTrue(places.data.all { it.poiInfo.name.contains("公园") })
        // Picks the second result, not the first, so the form's text shows which row was chosen.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The confirm button's id lives in the base library's R, not the app's.
        picker.get().findViewById<TextView>(me.valmetor.base.R.id.sure).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).resultCode)
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are passed to the form explicitly.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker.get()).resultIntent)
        picker.pause().stop().destroy()
        // The form shows the name of the row picked at position 1.
        assertEquals("景山公园", form.findViewById<TextView>(R.id.tv_location).text.toString())
    }
}
