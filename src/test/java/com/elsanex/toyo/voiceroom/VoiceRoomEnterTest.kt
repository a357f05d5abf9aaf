/*
 * The host of room 101 opens it from its preview. The test waits for the room activity to start
 * and for the voice-room kit to report a current room. It then checks the kit, the RTC engine and
 * the IM chat room: each names the room neroom-101, with the signed-in user as host and the only
 * online member. tearDown leaves the room through the kit and waits until the kit no longer
 * reports one before the shared teardown.
 */
package com.elsanex.toyo.voiceroom

import android.app.Application
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.voiceroom.view.VoiceRoomPreviewActivity
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.yunxin.kit.voiceroomkit.api.NEVoiceRoomKit
import com.netease.yunxin.kit.voiceroomkit.ui.activity.VoiceRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The host opens an upcoming room from its preview: the backend creates its NERoom, and the
 * voice-room kit joins it (the IM chat room, then the RTC channel) as the host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRoomEnterTest {
    /**
     * Shared voice-room helper; its tearDown runs only after the kit has left the room.
     */
    private val t = VoiceRoomTestSupport()

    // the phone the operator named as room 101's host
    @Before
    fun setUp() = t.setUp("13800000101", "山野向导")

    @After
    fun tearDown() {
        // Leaves only if a room was joined, so a test that failed before joining does not call
        // leaveRoom.
        NEVoiceRoomKit.getInstance().getCurrentRoomInfo()?.let {
            // Both callbacks are empty: whether leaving is done is read by polling
            // getCurrentRoomInfo below.
            NEVoiceRoomKit.getInstance().leaveRoom(object : com.netease.yunxin.kit.voiceroomkit.api.NEVoiceRoomCallback<Unit> {
                override fun onSuccess(t: Unit?) {}
                override fun onFailure(code: Int, msg: String?) {}
            })
            // Waits until the kit reports no room, so no later test starts inside this one.
            t.idleUntil { NEVoiceRoomKit.getInstance().getCurrentRoomInfo() == null }
        }
        t.tearDown()
    }

    @Test
    fun theHostOpensTheRoomAndJoinsItThroughTheKit() {
        val host = t.host()
        VoiceRoomPreviewActivity.start(host, "101")
        val preview = t.follow(host, VoiceRoomPreviewActivity::class.java).get()
        t.idleUntil { preview.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
        // For the host, the start-time row shows this label, and tapping that row opens the room.
        assertEquals("语聊时间", preview.findViewById<TextView>(R.id.tvStartTime1).text)

        preview.findViewById<LinearLayout>(R.id.llStartTime).performClick()
        // The room activity starts only after asynchronous work, so the test waits until an
        // activity has been started.
        t.idleUntil { org.robolectric.Shadows.shadowOf(preview).peekNextStartedActivity() != null }
        val room = t.follow(preview, VoiceRoomActivity::class.java).get()
        // Joining the kit is asynchronous; the room info is non-null only once it has joined.
        t.idleUntil { NEVoiceRoomKit.getInstance().getCurrentRoomInfo() != null }

        val info = NEVoiceRoomKit.getInstance().getCurrentRoomInfo()!!
        assertEquals("neroom-101", info.roomUuid)
        assertTrue(info.isHost)
        // The RTC engine joined a channel with the same name as the room.
        assertEquals("neroom-101", NERtcEx.getInstance().channelName)
        val members = NIMClient.getService(ChatRoomService::class.java)
            .fetchRoomMembers("neroom-101", MemberQueryType.ONLINE_NORMAL, 0, 10)
        // Stays null until the callback runs; the failure callbacks leave it null, so the wait
        // below would not end.
        var nicks: List<String>? = null
        members.setCallback(object : com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>> {
            override fun onSuccess(result: List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>) { nicks = result.map { it.nick } }
            override fun onFailed(code: Int) {}
            override fun onException(exception: Throwable) {}
        })
        t.idleUntil { nicks != null }
        // The host is the only online member of the chat room.
        assertEquals(listOf("山野向导"), nicks)
        assertTrue(room.isFinishing.not())
    }
}
