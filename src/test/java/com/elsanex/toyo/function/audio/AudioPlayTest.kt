/*
 * Each test signs in on a fresh HomeBackend and opens the audio screen through AudioActivity.start
 * from a bare activity. Then it opens a topic by its list position. openTopic expects two topics,
 * "山野之声" then "徒步心理课". tapFirstTrackOf turns the topic's pager to page 1 and taps the first track;
 * page 2 holds the comments. tearDown stops StarrySky, which is reached statically, so playback
 * doesn't outlast the test.
 */
package com.elsanex.toyo.function.audio

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.comment.AudioCommentReplyActivity
import com.elsanex.toyo.function.audio.comment.CommentReplyAdapter
import com.elsanex.toyo.function.audio.detail.CommentFragment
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
 * the pay screen, where a payment that does not go through leaves it unbought. A comment in the
 * topic's comments tab opens its replies, where a reply written in the input is posted and listed.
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

    /** Opens the topic at [position] of the audio screen's list. */
    private fun openTopic(position: Int): AudioDetailActivity {
        // A plain Activity only to call AudioActivity.start from; its started Intent is then built
        // into the audio screen.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioActivity.start(launcher, "音频", "41", "m41")
        val audios = Robolectric.buildActivity(AudioActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // The adapter is absent or empty until Audio/getAudioList answers; the safe casts yield
        // null meanwhile.
        HomeBackend.await { (audios.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as AudioItemAdapter?)?.data?.isNotEmpty() == true }
        val list = audios.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are bound only after layout, so the tapped position is awaited.
        HomeBackend.await { list.findViewHolderForAdapterPosition(position) != null }
        // The backend's seeded order: position 0 is the topic tested as free, position 1 the
        // priced one.
        assertEquals(listOf("山野之声", "徒步心理课"), (list.adapter as AudioItemAdapter).data.map { it.title })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        val topic = Robolectric.buildActivity(AudioDetailActivity::class.java, shadowOf(audios).nextStartedActivity).setup().get()
        // The pager gets its adapter only once the topic has loaded.
        HomeBackend.await { topic.findViewById<ViewPager2>(R.id.viewPager).adapter != null }
        return topic
    }

    /** Opens a topic and taps the first track of its audio tab. */
    private fun tapFirstTrackOf(position: Int): AudioDetailActivity {
        val topic = openTopic(position)
        // Page 1 is the audio tab; false skips the scroll animation so the page is made at once.
        topic.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        var tracks: RecyclerView? = null
        HomeBackend.await {
            // The tab's fragment appears later, so it is looked up again each round, by a class
            // name starting with "AudioTemplate".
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
        // Playback starts asynchronously.
        HomeBackend.await { StarrySky.with().isPlaying() }
        // "91011" is the first track's id in the free topic.
        assertEquals("91011", StarrySky.with().getNowPlayingSongInfo()!!.songId)
    }

    @Test
    fun anUnboughtTopicAsksToPayAndStaysUnbought() {
        val topic = tapFirstTrackOf(1)
        // Checked right after the tap: an unbought track must not start.
        assertFalse(StarrySky.with().isPlaying())
        val opened = shadowOf(topic).nextStartedActivity
        assertEquals(AudioDetailPayActivity::class.java.name, opened.component!!.className)

        val pay = Robolectric.buildActivity(AudioDetailPayActivity::class.java, opened).setup().get()
        // Alipay then a confirming dialog; its positive button goes on to pay, which fails here
        // with the toast below.
        pay.findViewById<android.view.View>(R.id.aliPayButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "支付宝支付不可用" }
        // A failed payment leaves the pay screen open.
        assertFalse(pay.isFinishing)
    }

    @Test
    fun aCommentOpensItsRepliesAndTakesANewOne() {
        // Another user's comment, posted straight to the backend with that user's token, so it
        // exists before the topic opens.
        val other = backend.server.store().addUser("13800000705", "山中听客", "pw")
        backend.get("Audio/addComment", "token" to backend.server.store().issueToken(other), "aid" to "9101", "content" to "声音很治愈")
        val topic = openTopic(0)
        // Page 2 is the comments tab.
        topic.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        var comments: RecyclerView? = null
        HomeBackend.await {
            comments = topic.supportFragmentManager.fragments.filterIsInstance<CommentFragment>().firstOrNull()?.view?.findViewById(R.id.recyclerView)
            comments != null && HomeBackend.texts(comments!!).contains("声音很治愈")
        }
        // Position 0 is the one comment present.
        comments!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val opened = shadowOf(topic).nextStartedActivity
        assertEquals(AudioCommentReplyActivity::class.java.name, opened.component!!.className)
        val replies = Robolectric.buildActivity(AudioCommentReplyActivity::class.java, opened).setup().get()
        val list = replies.findViewById<RecyclerView>(R.id.recyclerView)
        HomeBackend.await { HomeBackend.texts(list).contains("声音很治愈") }
        replies.findViewById<View>(R.id.commentBar).performClick()
        // The input dialog is added by tag after the click, so it is awaited.
        HomeBackend.await { replies.supportFragmentManager.findFragmentByTag("CommentDialogFragment") != null }
        val input = (replies.supportFragmentManager.findFragmentByTag("CommentDialogFragment") as DialogFragment).requireView()
        input.findViewById<EditText>(R.id.edit_content).setText("同感，适合夜里听")
        input.findViewById<TextView>(R.id.btnCommit).performClick()

        val adapter = list.adapter as CommentReplyAdapter
        // The reply is posted and listed asynchronously.
        HomeBackend.await { adapter.data.isNotEmpty() }
        assertEquals(listOf("同感，适合夜里听"), adapter.data.map { it.content })
        // The reply carries the signed-in user's name from setUp.
        assertEquals("听音频", adapter.data[0].username)
    }
}
