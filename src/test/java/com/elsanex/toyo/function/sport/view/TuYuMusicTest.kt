/*
 * Steps from the music kinds list to a kind's songs and into playback. The test starts the
 * StarrySky player, taps the first of two kinds and opens its song screen from the recorded
 * intent. It then taps the second song and checks both the player's current song and the player
 * screen that was started.
 */
package com.elsanex.toyo.function.sport.view

import android.app.Application
import android.os.Looper
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.lzx.starrysky.StarrySky
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Hiking music: the kinds of music, a kind's songs, and a tapped song playing in the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TuYuMusicTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Rows exist only after layout, so the main looper is run until idle before the row's view
     * holder is looked up.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aSongOfAKindIsPlayed() {
        // The player has to be started before a song is tapped; the test later asks
        // StarrySky.with() what is playing.
        StarrySky.init(RuntimeEnvironment.getApplication()).apply()
        val kinds = Robolectric.buildActivity(TuYuMusicListActivity::class.java).setup().get()
        val kindList = kinds.findViewById<RecyclerView>(R.id.musicList)
        EventsBackend.await { (kindList.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        tapRow(kindList, 0)

        val songs = Robolectric.buildActivity(TuYuMusicDetailActivity::class.java, shadowOf(kinds).nextStartedActivity).setup().get()
        // The song screen's title is the name of the tapped kind, the first of the two.
        assertEquals("轻松徒步", songs.findViewById<AppCompatTextView>(R.id.toolbar_title).text.toString())
        val songList = songs.findViewById<RecyclerView>(R.id.musicList)
        EventsBackend.await { (songList.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        // Position 1 is the second song, the one the player must then be playing.
        tapRow(songList, 1)

        assertEquals("溪边清晨", StarrySky.with().nowPlayingSongInfo!!.songName)
        // Tapping a song also opens the player screen.
        assertEquals(PlayMusicActivity::class.java.name, shadowOf(songs).nextStartedActivity.component!!.className)
    }
}
