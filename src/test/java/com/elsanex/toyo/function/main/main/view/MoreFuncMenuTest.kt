package com.elsanex.toyo.function.main.main.view

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.MoreFuncAdapter
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.main.main.view.circle.LoverRoadActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.voiceroom.view.VoiceRoomListActivity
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
 * The more-function menu lists the backend's entries (without search); its chat-room entry opens the
 * voice-room list, its lovers'-road entry the park's lovers' road, its walking-method entry the
 * method's articles. A circle's more menu lists its entries; its private-circle entry opens the personal circles,
 * its lovers'-road entry the park's lovers' road, which shows the park.
 */
@RunWith(RobolectricTestRunner::class)
class MoreFuncMenuTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000911", "更多功能")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listsItsEntriesAndOpensTheVoiceRoomsAndTheLoversRoad() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        MoreFuncMenuActivity.start(launcher, null)
        val menu = Robolectric.buildActivity(MoreFuncMenuActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val list = menu.findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { (list.adapter as MoreFuncAdapter).data.isNotEmpty() }
        val entries = (list.adapter as MoreFuncAdapter).data
        assertEquals(listOf("课程包", "帖子分类", "付费圈", "互动聊天室", "会员卡", "情侣路", "情侣约会", "周末约会", "约步方法"), entries.map { it.name })

        val room = entries.indexOfFirst { it.type == "n_e_room" }
        HomeBackend.await { list.findViewHolderForAdapterPosition(room) != null }
        list.findViewHolderForAdapterPosition(room)!!.itemView.performClick()
        assertEquals(VoiceRoomListActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)

        val road = entries.indexOfFirst { it.type == "lovers_road" }
        HomeBackend.await { list.apply { scrollToPosition(road) }.findViewHolderForAdapterPosition(road) != null }
        list.findViewHolderForAdapterPosition(road)!!.itemView.performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(LoverRoadActivity::class.java.name, opened.component!!.className)
        assertEquals("701", opened.getStringExtra("parkId"))
    }

    @Test
    fun theWalkingMethodEntryShowsItsArticles() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        MoreFuncMenuActivity.start(launcher, null)
        val menu = Robolectric.buildActivity(MoreFuncMenuActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val list = menu.findViewById<RecyclerView>(R.id.rvList)
        val entry = { (list.adapter as MoreFuncAdapter).data.indexOfFirst { it.type == "video" } }
        HomeBackend.await { entry() >= 0 && list.apply { scrollToPosition(entry()) }.findViewHolderForAdapterPosition(entry()) != null }
        list.findViewHolderForAdapterPosition(entry())!!.itemView.performClick()
        val method = Robolectric.buildActivity(YueBuMethodActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val articles = method.findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { (articles.adapter as TopicAdapter).data.size == 3 }
        assertEquals(listOf("约步安全守则", "约步路线怎么选", "第一次约步怎么开口"), (articles.adapter as TopicAdapter).data.map { it.title })
    }

    @Test
    fun aCircleMoreMenuOpensItsPrivateCircles() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        MoreMenuActivity.start(launcher, "31", "更多", null)
        val menu = Robolectric.buildActivity(MoreMenuActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val list = menu.findViewById<RecyclerView>(R.id.recyclerView)
        HomeBackend.await { (list.adapter as MoreMenuAdapter).data.size == 5 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("偶遇", "公园", "私圈", "视频", "情侣路"), (list.adapter as MoreMenuAdapter).data.map { it.name })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(PersonalCircleActivity::class.java.name, opened.component!!.className)
        assertEquals("31", opened.getStringExtra("cid"))
    }

    @Test
    fun aCircleMoreMenuOpensItsParksLoversRoad() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        MoreMenuActivity.start(launcher, "31", "更多", null)
        val menu = Robolectric.buildActivity(MoreMenuActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val list = menu.findViewById<RecyclerView>(R.id.recyclerView)
        HomeBackend.await { list.findViewHolderForAdapterPosition(4) != null }
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(LoverRoadActivity::class.java.name, opened.component!!.className)
        val road = Robolectric.buildActivity(LoverRoadActivity::class.java, opened).setup().get()
        HomeBackend.await { HomeBackend.texts(road.window.decorView).contains("西溪湿地公园") }
    }
}
