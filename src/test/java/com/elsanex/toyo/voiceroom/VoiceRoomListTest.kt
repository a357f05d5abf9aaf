/*
 * Opens the voice-room list from the host activity, waits for the operator's three rooms and lays
 * the list out by hand so its rows exist. It checks the page title and the first row's title, live
 * status and place. A tap on that row starts the preview with roomId 102.
 */
package com.elsanex.toyo.voiceroom

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.voiceroom.adapter.VoiceRoomAdapter
import com.elsanex.toyo.voiceroom.view.VoiceRoomListActivity
import com.elsanex.toyo.voiceroom.view.VoiceRoomPreviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Listing the voice rooms: the operator's rooms, live first, and a tap opens the room's preview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRoomListTest {
    /**
     * Shared voice-room helper that signs in the user and supplies the host activity to start
     * screens from.
     */
    private val t = VoiceRoomTestSupport()

    @Before
    fun setUp() = t.setUp("13900000001", "小林")

    @After
    fun tearDown() = t.tearDown()

    @Test
    fun theListShowsTheRoomsAndATapOpensThePreview() {
        val host = t.host()
        VoiceRoomListActivity.start(host)
        val list = t.follow(host, VoiceRoomListActivity::class.java).get()
        val rooms = list.findViewById<RecyclerView>(R.id.rvVoiceRoom)
        // Waits for the adapter to hold all three rooms before any rows are looked up.
        t.idleUntil { (rooms.adapter as VoiceRoomAdapter).data.size == 3 }
        rooms.measure(0, 0)
        // RecyclerView creates view holders only during a layout pass; without this measure and
        // layout, position 0 would have no view holder.
        rooms.layout(0, 0, 1080, 5000)

        val first = rooms.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("语音房", list.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("夜谈：一个人的川西环线", first.findViewById<TextView>(R.id.tvTitle).text)
        // The first row is the live room, which matches the list putting live rooms first.
        assertEquals("直播中", first.findViewById<TextView>(R.id.tvRoomStatus).text)
        assertEquals("地点：成都", first.findViewById<TextView>(R.id.tvAddress).text)

        first.performClick()
        // The row click started the preview; its intent is read back without building the
        // activity.
        val preview = shadowOf(list).nextStartedActivity
        assertEquals(VoiceRoomPreviewActivity::class.java.name, preview.component!!.className)
        // The first (live) row passes roomId 102 to the preview.
        assertEquals("102", preview.getStringExtra("roomId"))
    }
}
