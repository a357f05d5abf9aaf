package com.elsanex.toyo.function.audio

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.detail.AudioDetailActivity
import com.elsanex.toyo.function.audio.detail.AudioDetailPayActivity
import com.elsanex.toyo.function.audio.list.AudioActivity
import com.elsanex.toyo.function.audio.list.AudioItemAdapter
import com.elsanex.toyo.function.course.adpter.CoursePackageItemAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.lzx.starrysky.StarrySky
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Audio topics: the audio screen lists a menu's topics (Audio/getAudioList); a free topic's track
 * plays through the player (StarrySky); on a priced topic the user has not bought, a track opens
 * the pay screen, where a payment that does not go through leaves it unbought.
 */
@RunWith(RobolectricTestRunner::class)
class AudioPlayTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000704", "听音频")
    }

    @After
    fun tearDown() {
        StarrySky.with().stopMusic()
        backend.stop()
    }

    /** Opens a topic from the audio screen's list and taps the first track of its audio tab. */
    private fun tapFirstTrackOf(position: Int): AudioDetailActivity {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioActivity.start(launcher, "音频", "41", "m41")
        val audios = Robolectric.buildActivity(AudioActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        HomeBackend.await { (audios.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as AudioItemAdapter?)?.data?.isNotEmpty() == true }
        val list = audios.findViewById<RecyclerView>(R.id.recyclerView)
        HomeBackend.await { list.findViewHolderForAdapterPosition(position) != null }
        assertEquals(listOf("山野之声", "徒步心理课"), (list.adapter as AudioItemAdapter).data.map { it.title })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        val topic = Robolectric.buildActivity(AudioDetailActivity::class.java, shadowOf(audios).nextStartedActivity).setup().get()
        HomeBackend.await { topic.findViewById<ViewPager2>(R.id.viewPager).adapter != null }
        topic.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        var tracks: RecyclerView? = null
        HomeBackend.await {
            tracks = topic.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName.startsWith("AudioTemplate") }
                ?.view?.findViewById(R.id.recyclerView)
            (tracks?.adapter as CoursePackageItemAdapter?)?.data?.isNotEmpty() == true && tracks?.findViewHolderForAdapterPosition(0) != null
        }
        tracks!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return topic
    }

    @Test
    fun aFreeTopicPlaysItsTrack() {
        tapFirstTrackOf(0)
        HomeBackend.await { StarrySky.with().isPlaying() }
        assertEquals("91011", StarrySky.with().getNowPlayingSongInfo()!!.songId)
    }

    @Test
    fun anUnboughtTopicAsksToPayAndStaysUnbought() {
        val topic = tapFirstTrackOf(1)
        assertFalse(StarrySky.with().isPlaying())
        val opened = shadowOf(topic).nextStartedActivity
        assertEquals(AudioDetailPayActivity::class.java.name, opened.component!!.className)

        val pay = Robolectric.buildActivity(AudioDetailPayActivity::class.java, opened).setup().get()
        pay.findViewById<android.view.View>(R.id.aliPayButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "支付宝支付不可用" }
        assertFalse(pay.isFinishing)
    }
}
