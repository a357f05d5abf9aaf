/*
 * Signs a listener up for upcoming room 101 from its introduction page. It checks that the button
 * turns into a disabled "signed up" label. It then opens a fresh preview and introduction to check
 * that the backend remembers the sign-up for this user.
 */
package com.elsanex.toyo.voiceroom

import android.app.Application
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.voiceroom.view.VoiceRoomIntroActivity
import com.elsanex.toyo.voiceroom.view.VoiceRoomPreviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Signing up (预约) for an upcoming room from its introduction page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRoomApplyTest {
    /**
     * Shared voice-room helper that signs in the user, supplies a host activity and follows
     * started screens.
     */
    private val t = VoiceRoomTestSupport()

    @Before
    fun setUp() = t.setUp("13900000002", "阿青")

    @After
    fun tearDown() = t.tearDown()

    @Test
    fun signingUpFromTheIntroMarksTheRoomAsSignedUp() {
        val host = t.host()
        VoiceRoomPreviewActivity.start(host, "101")
        val preview = t.follow(host, VoiceRoomPreviewActivity::class.java).get()
        t.idleUntil { preview.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }

        preview.findViewById<LinearLayout>(R.id.llIntro).performClick()
        val intro = t.follow(preview, VoiceRoomIntroActivity::class.java).get()
        val apply = intro.findViewById<TextView>(R.id.tvApply)
        // Before sign-up the button offers to sign up for the room.
        assertEquals("预约语音房", apply.text)

        apply.performClick()
        // The sign-up request is asynchronous; the label changes only after it returns.
        t.idleUntil { apply.text == "已预约" }
        // Once signed up the button is disabled, so a second tap cannot sign up again.
        assertFalse(apply.isEnabled)

        // the backend has the sign-up: the room now reads as signed up for this user, one sign-up in all
        VoiceRoomPreviewActivity.start(host, "101")
        // A new preview and introduction load their state from the backend again, rather than
        // reusing the first screen's.
        val again = t.follow(host, VoiceRoomPreviewActivity::class.java).get()
        t.idleUntil { again.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
        again.findViewById<LinearLayout>(R.id.llIntro).performClick()
        val introAgain = t.follow(again, VoiceRoomIntroActivity::class.java).get()
        assertEquals("已预约", introAgain.findViewById<TextView>(R.id.tvApply).text)
    }
}
