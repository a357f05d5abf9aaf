/*
 * Covers the 徒遇 list, end to end and through its settings switch. The first test puts another
 * hiker on the list through the backend at a known spot, then has a new user join from the hike
 * screen and checks the order, the distances and the place name. The second turns the list on for
 * a user, refreshes the user's info, and flips the settings switch off and on, checking the
 * server-side status each time.
 */
package com.elsanex.toyo.function.sport.view

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.sport.adapter.TuBuListAdapter
import com.umeng.pro.GeoUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder

/**
 * The 徒遇 list: a hiker joins it from the hike screen, then sees the other hikers on it, nearest
 * first, with how far away they walk; the list's settings switch takes the hiker off it and on again.
 */
@RunWith(RobolectricTestRunner::class)
class TuBuListTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        SportScreens.freshProcess()
        val app = RuntimeEnvironment.getApplication() as App
        backend = EventsBackend(app)
        GeoUtils.init(app)
        SportScreens.grantLocation(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun joinedHikerSeesTheOthersOnTheList() {
        // The other hiker is made directly in the store and given a token. Both calls below run as
        // that hiker, with no screen involved.
        val other = backend.server.store().addUser("13800000104", "西湖行者", "pw")
        val otherToken = backend.server.store().issueToken(other)
        backend.get("TuBuLocus/locusSwitch", "token=$otherToken&status=1")
        // The place name is URL-encoded because the query string is built by hand.
        backend.get("TuBuLocus/upLocation", "token=$otherToken&longitude=120.1500&latitude=30.2590&location=" + URLEncoder.encode("宝石山", "UTF-8"))
        backend.signIn("13800000105", "新人")
        SportScreens.walkAt(30.2500, 120.1500)

        val hike = Robolectric.buildActivity(OutdoorSportActivity::class.java, Intent().putExtra("sport_type", 1)).setup().get()
        // Tapping the 徒遇 entry asks for confirmation in an AlertDialog; its positive button joins
        // the list.
        hike.findViewById<android.view.View>(R.id.llTuBuList).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity below can
        // still take it.
        EventsBackend.await { shadowOf(hike).peekNextStartedActivity()?.component?.className == TuBuListActivity::class.java.name }

        val list = Robolectric.buildActivity(TuBuListActivity::class.java, shadowOf(hike).nextStartedActivity).setup().get()
        val adapter = list.findViewById<RecyclerView>(R.id.rvList).adapter as TuBuListAdapter
        EventsBackend.await { adapter.data.size == 2 }
        // Nearest first: the new user stands at the device's own point, so they come before the
        // other hiker.
        assertEquals(listOf("新人", "西湖行者"), adapter.data.map { it.username })
        // Both points share longitude 120.1500 and are 0.0090 degrees of latitude apart, about
        // 0.009 × 111.2 ≈ 1.00km. The user's own row is 0.00km.
        assertEquals(listOf("0.00km", "1.00km"), adapter.data.map { it.distance })
        assertEquals("宝石山", adapter.data[1].location)
    }

    @Test
    fun theListsSwitchLeavesAndJoinsItAgain() {
        val me = backend.signIn("13800000106", "来去自如")
        backend.get("TuBuLocus/locusSwitch", "token=${me["token"]}&status=1")
        // The user info is refreshed from the server so that isOpenTuYuList reflects the status
        // set just above before the list screen opens.
        UserManager.getInstance().updateUserInfo(false)
        EventsBackend.await { UserManager.getInstance().isOpenTuYuList }
        val list = Robolectric.buildActivity(TuBuListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.iv_right).performClick()
        val settings = Robolectric.buildActivity(TuBuListSettingActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val switch = settings.findViewById<CompoundButton>(R.id.switch_cp)
        // The switch starts on because the list was turned on above.
        assertEquals(true, switch.isChecked)

        switch.performClick()
        // me is the record signIn returned, and the test reads the server-side status from it.
        // Each click flips it: 1 to 0, then back to 1.
        EventsBackend.await { me["locusStatus"] == 0 }
        switch.performClick()
        EventsBackend.await { me["locusStatus"] == 1 }
    }
}
