package com.elsanex.toyo.function.tuqu.view

import com.elsanex.toyo.function.main.main.view.HomeBackend
import android.content.Intent
import android.widget.TextView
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
 */
@RunWith(RobolectricTestRunner::class)
class VideoBrowseTest {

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
        HomeBackend.await { (page.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) >= 2 }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(1)
        HomeBackend.await { list.findViewHolderForAdapterPosition(1) != null }
        @Suppress("UNCHECKED_CAST")
        val videos = (list.adapter as BaseQuickAdapter<VideoItem, *>).data
        assertEquals(listOf("徒步装备怎么选", "登山杖的正确用法"), videos.map { it.videoData.title })

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(VideoItemActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(VideoItemActivity::class.java, opened).setup().get()
        assertEquals("登山杖的正确用法", detail.findViewById<TextView>(R.id.tv_title).text.toString())

        detail.findViewById<TextView>(R.id.tv_give_like).performClick()
        HomeBackend.await { detail.findViewById<TextView>(R.id.tv_give_like).text.toString() == "1" }
    }
}
