/*
 * Opens the preview of room 103, which has ended, moves on to its playback screen and checks the
 * title, the share panel and audio playback. VoiceRoomTestSupport provides the signed-in user, the
 * host activity, following started activities and waiting on the main looper. Playback runs
 * through StarrySky, so the test finishes by destroying the screen and checking that audio has
 * stopped.
 */
package com.elsanex.toyo.voiceroom

import android.app.Application
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.voiceroom.view.VoicePlaybackActivity
import com.elsanex.toyo.voiceroom.view.VoiceRoomPreviewActivity
import com.lzx.starrysky.StarrySky
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Playing back an ended room's recording from its preview, and sharing it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoicePlaybackTest {
    /**
     * Shared voice-room helper; setUp signs in the listener and tearDown undoes what it set up.
     */
    private val t = VoiceRoomTestSupport()

    @Before
    fun setUp() = t.setUp("13900000003", "听众小周")

    @After
    fun tearDown() = t.tearDown()

    @Test
    fun theRecordingOfAnEndedRoomPlays() {
        val host = t.host()
        VoiceRoomPreviewActivity.start(host, "103")
        val preview = t.follow(host, VoiceRoomPreviewActivity::class.java).get()
        // The preview loads the room asynchronously; a non-empty title means its data has arrived.
        t.idleUntil { preview.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }

        preview.findViewById<LinearLayout>(R.id.llPlayback).performClick()
        val playback = t.follow(preview, VoicePlaybackActivity::class.java)
        val screen = playback.get()
        t.idleUntil { screen.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
        assertEquals("新手入门：第一次露营", screen.findViewById<TextView>(R.id.tvTitle).text)

        screen.findViewById<ImageView>(R.id.ivRight).performClick()
        // The share action opens a dialog, and the newest dialog is taken as that panel.
        val panel = ShadowDialog.getLatestDialog()
        assertTrue(panel.isShowing && panel.findViewById<android.view.View>(R.id.share_wechat) != null)
        // Dismissed so it is gone before the play button is clicked.
        panel.dismiss()

        screen.findViewById<ImageButton>(R.id.audioPlayPause).performClick()
        // StarrySky starts playback asynchronously, so the test waits until it reports playing.
        t.idleUntil { StarrySky.with().isPlaying() }
        // The song being played is room 103's recording, not some other source.
        assertEquals("https://media.example/voiceroom/103/record.mp3", StarrySky.with().getNowPlayingSongInfo().songUrl)
        playback.pause().stop().destroy()
        // Destroying the playback screen must stop playback.
        assertTrue(!StarrySky.with().isPlaying())
    }
}
