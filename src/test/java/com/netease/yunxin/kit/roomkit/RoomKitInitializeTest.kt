/*
 * Initializes the room kit singleton and polls for its callback for up to eight seconds, idling
 * the main looper so posted work can run. It then checks that the kit reports itself initialized
 * and gives a non-empty RTC version. A second test edits a room's ban state through the room's
 * editor and checks that the room holds the change once it is committed.
 */
package com.netease.yunxin.kit.roomkit

import android.app.Application
import android.os.Looper
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.impl.model.MuteDetail
import com.netease.yunxin.kit.roomkit.impl.model.MuteProperty
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The room kit initializes (its IM layer through the NIM stand-in) and reports its versions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomKitInitializeTest {

    @Test
    fun theKitInitializes() {
        // Stays null until the callback runs; 0 is the result code the test expects.
        var code: Int? = null
        NERoomKit.getInstance().initialize(
            RuntimeEnvironment.getApplication(),
            NERoomKitOptions("toyo-voice", mapOf("serverUrl" to "http://127.0.0.1:9/")),
            NECallback { c, _, _ -> code = c }
        )
        // If the time runs out with no callback, code is still null and the assertion below fails
        // on null instead of hanging.
        val end = System.currentTimeMillis() + 8000
        while (code == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(0, code)
        assertTrue(NERoomKit.getInstance().isInitialized())
        assertTrue(NERoomKit.getInstance().getSdkVersions().rtcVersion.isNotEmpty())
    }

    @Test
    fun aRoomBanStateEditReachesTheRoomOnCommit() {
        val room = RoomData("room", "name", null, null, 0, 0, RoomProperties(), null)
        val editor = room.editor()
        // Only the chat detail is given, marked both mute and modified.
        editor.updateRoomBanState(MuteProperty(chat = MuteDetail(mute = true, modified = true)), true)
        editor.commit()
        // The value is read from the room itself after commit, not from the editor.
        assertEquals(true, room.roomChatMute?.mute)
    }
}
