/*
 * Opens MoreFuncMenuActivity or MoreMenuActivity from a plain launcher Activity. The Intent the
 * launcher's shadow recorded is taken with nextStartedActivity, and the menu is built from it, so
 * it gets the same extras a real start would pass. After the list adapter fills from the server,
 * rows are tapped through their bound view holders. Each tap is checked either by the next started
 * Intent's class and extras, or by building that screen from the Intent and waiting on its
 * content. One test swaps in an empty note-card menu route and collects uncaught exceptions on the
 * test thread.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.MoreFuncAdapter
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.elsanex.toyo.function.main.main.view.circle.LoverRoadActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleActivity
import com.elsanex.toyo.function.tuqu.view.HomeCardNotesActivity
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.voiceroom.view.VoiceRoomListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The more-function menu lists the backend's entries (without search); its chat-room entry opens the
 * voice-room list, its note-card entry the note columns, its lovers'-road entry the park's lovers'
 * road, its walking-method entry the method's articles, one of which offers 申请. A circle's more menu lists its entries; its
 * private-circle entry opens the personal circles,
 * its lovers'-road entry the park's lovers' road, which shows the park.
 */
@RunWith(RobolectricTestRunner::class)
class MoreFuncMenuTest {

    /**
     * Created anew in setUp, so a route changed with server.add lasts for one test only.
     */
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // Signing in first leaves a profile in UserManager before any screen is built.
        backend.signIn("13800000911", "更多功能")
    }

    @After
    fun tearDown() = backend.stop()

    /** The more-function menu with its entries listed. */
    private fun openMenu(): Pair<MoreFuncMenuActivity, RecyclerView> {
        // The bare Activity only supplies the context start() needs; its shadow records the
        // Intent.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        MoreFuncMenuActivity.start(launcher, null)
        val menu = Robolectric.buildActivity(MoreFuncMenuActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val list = menu.findViewById<RecyclerView>(R.id.rvList)
        // The list is empty until the server answers, so entries are read only after this wait.
        HomeBackend.await { (list.adapter as MoreFuncAdapter).data.isNotEmpty() }
        return menu to list
    }

    /** Taps the menu's entry of [type]. */
    private fun tapEntry(list: RecyclerView, type: String) {
        // indexOfFirst gives -1 when no entry has that type.
        val entry = (list.adapter as MoreFuncAdapter).data.indexOfFirst { it.type == type }
        // Off-screen rows have no view holder until laid out, so the scroll is repeated on each
        // poll until the row is bound.
        HomeBackend.await { list.apply { scrollToPosition(entry) }.findViewHolderForAdapterPosition(entry) != null }
        list.findViewHolderForAdapterPosition(entry)!!.itemView.performClick()
    }

    @Test
    fun listsItsEntriesAndOpensTheVoiceRoomsAndTheLoversRoad() {
        val (menu, list) = openMenu()
        assertEquals(listOf("课程包", "帖子分类", "付费圈", "互动聊天室", "会员卡", "情侣路", "情侣约会", "周末约会", "约步方法"),
            (list.adapter as MoreFuncAdapter).data.map { it.name })
        // Each tap's Intent is read right after the tap, so the next tap does not read an earlier
        // Intent from the shadow's queue.
        tapEntry(list, "n_e_room")
        assertEquals(VoiceRoomListActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)

        tapEntry(list, "lovers_road")
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(LoverRoadActivity::class.java.name, opened.component!!.className)
        // The Intent must carry the parkId extra as "701".
        assertEquals("701", opened.getStringExtra("parkId"))
    }

    @Test
    fun theWalkingMethodEntryShowsItsArticles() {
        val (menu, list) = openMenu()
        // The "video" entry is expected to open YueBuMethodActivity, which is built here from the
        // recorded Intent.
        tapEntry(list, "video")
        val method = Robolectric.buildActivity(YueBuMethodActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val articles = method.findViewById<RecyclerView>(R.id.rvList)
        // Waits for exactly three articles, so a partly bound list does not pass.
        HomeBackend.await { (articles.adapter as TopicAdapter).data.size == 3 }
        assertEquals(listOf("约步安全守则", "约步路线怎么选", "第一次约步怎么开口"), (articles.adapter as TopicAdapter).data.map { it.title })
        // the third is to be tried: its page offers 申请, which closes it for the home tab
        HomeBackend.await { articles.apply { scrollToPosition(2) }.findViewHolderForAdapterPosition(2) != null }
        articles.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val info = Robolectric.buildActivity(TopicInfoActivity::class.java, shadowOf(method).nextStartedActivity).setup().get()
        val apply = info.findViewById<View>(R.id.tvGo)
        // tvGo must be shown for this third article before it is tapped.
        assertEquals(View.VISIBLE, apply.visibility)
        apply.performClick()
        // Tapping it must finish the info screen.
        assertTrue(info.isFinishing)
    }

    @Test
    fun theNoteCardsEntryShowsTheColumns() {
        val (menu, list) = openMenu()
        tapEntry(list, "note_card")
        val notes = Robolectric.buildActivity(HomeCardNotesActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val pager = notes.findViewById<ViewPager2>(R.id.viewPager)
        // One column means one page in the pager.
        HomeBackend.await { pager.adapter?.itemCount == 1 }
        assertEquals("风景", notes.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.text.toString())
    }

    @Test
    fun theNoteCardsEntryOpensWhenThereIsNoColumn() {
        // Replaces this route's reply for this test with code 200 and an empty data list.
        backend.server.add("Videos/getNoteCardMenu") { mapOf("code" to "200", "msg" to "", "data" to emptyList<Any>()) }
        // what the screen throws on the main thread would end the app on a phone
        val crashes = mutableListOf<Throwable>()
        // The thread's handler is saved so the finally block can restore it even when an assertion
        // fails.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val (menu, list) = openMenu()
            tapEntry(list, "note_card")
            val notes = Robolectric.buildActivity(HomeCardNotesActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
            val pager = notes.findViewById<ViewPager2>(R.id.viewPager)
            // Waits only for the adapter to be set, because an empty item count is what is
            // expected.
            HomeBackend.await { pager.adapter != null }
            assertEquals(0, pager.adapter!!.itemCount)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // Checked after the handler is restored: the screen must not have thrown anything.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aCircleMoreMenuOpensItsPrivateCircles() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // "31" is passed here and checked later as the cid extra of the Intent that is opened.
        MoreMenuActivity.start(launcher, "31", "更多", null)
        val menu = Robolectric.buildActivity(MoreMenuActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val list = menu.findViewById<RecyclerView>(R.id.recyclerView)
        // Also waits for row 2 to be bound, since that row is clicked next.
        HomeBackend.await { (list.adapter as MoreMenuAdapter).data.size == 5 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("偶遇", "公园", "私圈", "视频", "情侣路"), (list.adapter as MoreMenuAdapter).data.map { it.name })
        // Position 2 is "私圈" in the order asserted above.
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
        // Position 4 is the last of the five entries; this test does not check the names.
        HomeBackend.await { list.findViewHolderForAdapterPosition(4) != null }
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(LoverRoadActivity::class.java.name, opened.component!!.className)
        val road = Robolectric.buildActivity(LoverRoadActivity::class.java, opened).setup().get()
        // The park's name must appear among the screen's texts once its data has loaded.
        HomeBackend.await { HomeBackend.texts(road.window.decorView).contains("西溪湿地公园") }
    }
}
