/*
 * Runs two flows against HomeBackend for a signed-in user. The first opens VideoListActivity for
 * cid "11" and waits for at least two rows. It scrolls so the second row has a view holder, clicks
 * it, builds VideoItemActivity from the recorded intent, then likes the video and waits for the
 * count. The second opens ALiveActivity, clicks the first row on screen, builds VideoPlayActivity
 * and waits until the player reports playing. A long press then brings up a MaterialDialog, whose
 * "确定" button is found by walking the dialog's view tree, and the cached file is checked on disk.
 */
package com.elsanex.toyo.function.tuqu.view

import com.elsanex.toyo.function.main.main.view.HomeBackend
import android.content.Intent
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.elsanex.toyo.function.alive.view.ALiveActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.bean.VideoItem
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
 * A video category without second-level types lists its videos (Videos/getVideoList); a tapped
 * video opens its detail, where a like goes to the server (Videos/videoLike) and its count shows.
 * A live's replay plays, and a long press caches it on the phone.
 */
@RunWith(RobolectricTestRunner::class)
class VideoBrowseTest {

    /**
     * Made in setUp and stopped in tearDown after each test.
     */
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000701", "看视频")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listVideosOpenOneAndLikeIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoListActivity::class.java)
            .putExtra("cid", "11").putExtra("title", "徒步视频")
        val page = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        // An adapter that is not set yet counts as 0 items, so the wait keeps polling instead of
        // failing.
        HomeBackend.await { (page.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) >= 2 }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled until position 1 has one.
        list.scrollToPosition(1)
        HomeBackend.await { list.findViewHolderForAdapterPosition(1) != null }
        // Generic types are erased at runtime, so this cast cannot be checked; the annotation only
        // silences the warning.
        @Suppress("UNCHECKED_CAST")
        val videos = (list.adapter as BaseQuickAdapter<VideoItem, *>).data
        assertEquals(listOf("徒步装备怎么选", "登山杖的正确用法"), videos.map { it.videoData.title })

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(page).nextStartedActivity
        // The target class is checked before building, so a wrong screen fails here with a clear
        // message.
        assertEquals(VideoItemActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(VideoItemActivity::class.java, opened).setup().get()
        assertEquals("登山杖的正确用法", detail.findViewById<TextView>(R.id.tv_title).text.toString())

        detail.findViewById<TextView>(R.id.tv_give_like).performClick()
        // The count text changes only after the server has taken the like, so the test waits until
        // it reads "1".
        HomeBackend.await { detail.findViewById<TextView>(R.id.tv_give_like).text.toString() == "1" }
    }

    @Test
    fun aReplayPlaysAndCaches() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ALiveActivity::class.java)
            .putExtra("extra_live_title", "直播").putExtra("extra_live_menu_id", "1")
        val lives = Robolectric.buildActivity(ALiveActivity::class.java, intent).setup().get()
        // The list is taken once; the wait below polls its texts and children.
        val list = lives.findViewById<RecyclerView>(R.id.rvList)
        // childCount is checked too, because getChildAt(0) below needs at least one row on screen.
        HomeBackend.await { HomeBackend.texts(list).contains("野外急救公开课（回放）") && list.childCount > 0 }
        // getChildAt(0) is the first row laid out on screen, which need not be adapter position 0
        // if the list were scrolled.
        list.getChildAt(0).performClick()
        val play = Robolectric.buildActivity(VideoPlayActivity::class.java, shadowOf(lives).nextStartedActivity).setup().get()
        val player = play.findViewById<GSYVideoPlayer>(R.id.video_player)
        // Playback starts asynchronously, so the test waits on the player's state constant.
        HomeBackend.await { player.currentState == GSYVideoPlayer.CURRENT_STATE_PLAYING }

        player.performLongClick()
        // getLatestDialog is cast to MaterialDialog; the cast throws if the long press showed a
        // different kind of dialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Depth-first search: it returns the view itself if it is a TextView reading "确定",
        // otherwise the first match among its children, or null.
        fun button(v: android.view.View): android.view.View? = if (v is TextView && v.text == "确定") v
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        button(dialog.window!!.decorView)!!.performClick()
        // Caching ends asynchronously with a toast, so the file is checked only after "缓存完成" has
        // been shown.
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "缓存完成" }
        // single throws unless exactly one file whose name starts with "video_" is in the app's
        // external files directory.
        val cached = play.getExternalFilesDir(null)!!.listFiles()!!.single { it.name.startsWith("video_") }
        // In an ISO base media (MP4) file, bytes 4 to 7 hold the first box type "ftyp", after the
        // 4-byte box size.
        assertEquals("ftyp", String(cached.readBytes().copyOfRange(4, 8)))
    }
}
