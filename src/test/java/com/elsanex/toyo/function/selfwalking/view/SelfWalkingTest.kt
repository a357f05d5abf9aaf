/*
 * Seeds check-ins by two other users at park 701 straight through the backend's store, then opens
 * the self-walking map and taps the park's spot on it. Setup signs a user in, grants start
 * permissions through HomeBackend and fixes the reported location at the same coordinates the tap
 * later aims at. After the tap, the test reads the user list in the park sheet fragment and
 * follows the invite button to the activity it starts.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.old.cpinvite.CpInviteActivity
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

/**
 * The self-walking map (我的 → 自助徒步): a park's functions show once the user picks the park on
 * the map, with its sheet listing who checked in there, and its 邀约 opens that park's walk
 * invitations.
 */
@RunWith(RobolectricTestRunner::class)
class SelfWalkingTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800000931", "走走")
        backend.grantStartPermissions(app)
        // A GPS-type fix in 杭州市, at the point the test later projects onto the map and taps.
        LocationClient.setStandInLocation(BDLocation().apply {
            latitude = 30.27; longitude = 120.08; city = "杭州市"; locType = BDLocation.TypeGpsLocation
        })
        GeoUtils.init(app) // as the splash does
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPickedParkOpensItsInvitations() {
        // Each check-in is sent with that user's own token, so the listed users are not the one
        // signed in.
        for ((phone, name) in listOf("13800000932" to "老周", "13800000933" to "小林")) {
            val user = backend.server.store().addUser(phone, name, "pw")
            backend.get("walk/Punch", "token" to backend.server.store().issueToken(user), "park_id" to "701")
        }
        val walk = Robolectric.buildActivity(SelfWalkingActivity::class.java).setup().get()
        val map = walk.findViewById<MapView>(R.id.mapView)
        // Projecting a point needs a laid-out map, hence waiting for a non-zero width as well as
        // for the loading overlay to go.
        HomeBackend.await { walk.findViewById<View>(R.id.flLoading).visibility == View.GONE && map.width > 0 }
        // No park is picked yet, so its function panel must still be hidden.
        assertEquals(View.GONE, walk.findViewById<View>(R.id.flParkFunction).visibility)

        // 西溪湿地公园's name on the map
        val p = map.map.projection.toScreenLocation(LatLng(30.27, 120.08))
        val t = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the same point make one tap, placed 5 px above the
        // park's projected position.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y - 5f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y - 5f, 0))
        HomeBackend.await { walk.findViewById<View>(R.id.flParkFunction).visibility == View.VISIBLE }
        // the park's sheet lists who checked in there, a row at a time as the list scrolls
        val users = walk.supportFragmentManager.findFragmentByTag("ParkDialogFragment")!!.requireView().findViewById<RecyclerView>(R.id.rvUsers)
        HomeBackend.await { HomeBackend.texts(users).contains("老周") }
        // Scrolling to row 1 makes the list bind the second user's row.
        users.scrollToPosition(1)
        HomeBackend.await { HomeBackend.texts(users).contains("小林") }

        walk.findViewById<View>(R.id.tvInvite).performClick()
        // Other activities may start first, so started intents are drained until the invite one;
        // first fails the test if none matches.
        val invite = generateSequence { shadowOf(walk).nextStartedActivity }.first { it.component?.className == CpInviteActivity::class.java.name }
        assertEquals("701", invite.getStringExtra("park_id"))
    }
}
