package com.elsanex.toyo.function.yueban.view

import android.app.Application
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.yueban.YuebanLocationAuth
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
import org.robolectric.annotation.Config
import java.net.URLEncoder

/**
 * The companion safety record: a record is only filed once the walker has turned on location
 * authorization (授权定位) on its screen; the filed record then shows in the record list.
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
        val record = "token=$token&tuid=${partner["uid"]}&place=${URLEncoder.encode("九溪", "UTF-8")}&starttime=${System.currentTimeMillis() / 1000}&type=1"
        assertEquals("400", backend.get("walk/addRecord", record)["code"].asString)

        val screen = Robolectric.buildActivity(AuthorizedPositioningActivity::class.java).setup().get()
        val switch = screen.findViewById<SwitchCompat>(R.id.switch_open_close)
        assertFalse(switch.isChecked)
        switch.performClick()
        EventsBackend.await { YuebanLocationAuth.isAuthorized() }
        assertEquals("200", backend.get("walk/addRecord", record)["code"].asString)

        val again = Robolectric.buildActivity(AuthorizedPositioningActivity::class.java).setup().get()
        assertTrue(again.findViewById<SwitchCompat>(R.id.switch_open_close).isChecked)

        val list = Robolectric.buildActivity(YuebanRecordListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recordList)
        EventsBackend.await { (rows.adapter?.itemCount ?: 0) >= 1 }
    }
}
