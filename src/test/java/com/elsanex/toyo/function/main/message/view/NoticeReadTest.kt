/*
 * Covers the notice lists that open from the message tab's menu. Each test seeds the backend over
 * HTTP, walks from the main screen to NotifiDatasActivity, taps a row, and then checks the
 * server's unread count or the screen the tap started. Robolectric does not run started
 * activities, so the tests build each next screen by hand from the intent the previous one
 * recorded. HomeBackend.await polls until the list loads that happen later have settled. setUp
 * gives each test a fresh backend, and tearDown stops it.
 */
package com.elsanex.toyo.function.main.message.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import android.widget.TextView
import com.elsanex.toyo.function.sport.view.moment.SportMomentDetailActivity
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A kind of notices opened from the message menu lists them with their unread marks; tapping an
 * unread one marks it read on the server (message/saveMsgStatus) and hides its mark, and the menu
 * counts one fewer when the message tab shows again; the operator's notice opens a chat with its
 * sender. A talent's message to their fans opens, from the fan's system notices, a chat with the talent.
 * A like of my moment, from 动态消息, opens the moment as mine; so do a like of and a comment on
 * my square moment.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeReadTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Reads the unread count from the server rather than the UI. single throws unless exactly one
     * menu entry has that exact title.
     */
    private fun unreadOf(token: String, title: String): Int =
            backend.get("message/menu", "token" to token).getAsJsonArray("data")
                    .map { it.asJsonObject }.single { it["title"].asString == title }["unread_num"].asInt

    /** 消息 → the menu's [entry]: the notices it opens, once their list shows [shown]. */
    private fun notices(entry: String, shown: String): NotifiDatasActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 1 of the bottom tabs is the message tab.
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(1).performClick()
        val menu = main.findViewById<RecyclerView>(R.id.rvMsgMenu)
        // The menu fills only after its data arrives, so clicking an entry before any rows exist
        // would find nothing.
        HomeBackend.await { menu.childCount > 0 }
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { entry in HomeBackend.texts(it) }.performClick()
        // Skips any other activities started along the way. If the notice list never started,
        // first throws.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }
                .first { it.component?.className == NotifiDatasActivity::class.java.name }
        // The screen is handed back only once its list shows the expected text, so callers can tap
        // row 0 at once.
        return Robolectric.buildActivity(NotifiDatasActivity::class.java, intent).setup().get()
                .also { HomeBackend.await { HomeBackend.texts(it.findViewById(R.id.rvList)).contains(shown) } }
    }

    @Test
    fun tappingAnUnreadNoticeMarksItRead() {
        val user = backend.signIn("13800000403", "阿远")
        val token = user["token"] as String
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(1).performClick()
        val page = main.supportFragmentManager.fragments.filterIsInstance<MsgPageFragment>().single().requireView()
        val menu = page.findViewById<RecyclerView>(R.id.rvMsgMenu)
        HomeBackend.await { menu.childCount > 0 }
        // Each entry's unread count is the text right after its title, and 系统通知 starts with 2
        // unread.
        assertEquals("2", HomeBackend.texts(menu).let { it[it.indexOf("系统通知") + 1] })
        // Row 0 is the 系统通知 entry whose count was just read.
        menu.getChildAt(0).performClick()
        // Pausing and stopping the main screen here allows the later restart().resume() to bring
        // it back to the front, and the menu must then show the new count.
        controller.pause().stop()

        val intent = generateSequence { shadowOf(main).nextStartedActivity }
                .first { it.component?.className == NotifiDatasActivity::class.java.name }
        val notices = Robolectric.buildActivity(NotifiDatasActivity::class.java, intent).setup().get()
        val list = notices.findViewById<RecyclerView>(R.id.rvList)
        // The seeded 系统通知 list holds exactly two notices.
        HomeBackend.await { list.childCount == 2 }
        val row = list.getChildAt(0)
        // Row 0 starts unread, so its count badge is visible.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_message_number).visibility)

        row.performClick()
        // Waiting on the server first makes sure the mark-read call has finished before the badge
        // is checked. The count goes from 2 unread to 1.
        HomeBackend.await { unreadOf(token, "系统通知") == 1 }
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_message_number).visibility)
        // the operator's notice opens a chat with its sender
        val chat = Robolectric.buildActivity(P2PMessageActivity::class.java, shadowOf(notices).nextStartedActivity).setup().get()
        // The chat's first text on screen is its title, the sender's name.
        assertEquals("徒游小助手", HomeBackend.texts(chat.window.decorView).first())

        // Back on the message tab, the menu counts the notice as read.
        controller.restart().resume()
        // menu is the same view that was found before the pause. After the restart, the entry must
        // read 1, one fewer than the 2 it showed at the start.
        HomeBackend.await { HomeBackend.texts(menu).let { it[it.indexOf("系统通知") + 1] } == "1" }
    }

    @Test
    fun aTalentsNoticeOpensAChatWithTheTalent() {
        val talent = backend.signIn("13800000404", "山风")
        val fan = backend.signIn("13800000405", "小林")
        // The fan follows the talent, so the group message the talent sends next reaches the fan
        // as a system notice.
        backend.get("Talent/Attention", "token" to fan["token"] as String, "tuid" to talent["uid"] as String)
        backend.get("talent/GroupMsg", "token" to talent["token"] as String, "content" to "周六一起走")
        NimUIKit.setAccount(fan["yx_accid"] as String) // the fan's IM login, as signing in makes it
        // The notice list is returned only once the talent's message text shows in it.
        val notices = notices("系统通知", "周六一起走")
        notices.findViewById<RecyclerView>(R.id.rvList).getChildAt(0).performClick()
        val chat = Robolectric.buildActivity(P2PMessageActivity::class.java, shadowOf(notices).nextStartedActivity).setup().get()
        // The chat's title is the talent's nickname, so the chat is with the talent and not with
        // the fan.
        assertEquals("山风", HomeBackend.texts(chat.window.decorView).first())
    }

    @Test
    fun aLikeNoticeOpensMyMomentAsMine() {
        // This user is added straight to the store without signing in, so the app stays signed in
        // as me. issueToken then lets this user act over HTTP.
        val other = backend.server.store().addUser("13800000406", "老周", "pw")
        val me = backend.signIn("13800000407", "阿远")
        // The new moment's id comes back as data.id, and the like below targets that id.
        val tid = backend.get("TuBu/insertSquare", "token" to me["token"] as String, "subject" to "晨走西湖")
                .getAsJsonObject("data")["id"].asString
        backend.get("TuBu/likeSquareComment", "token" to backend.server.store().issueToken(other), "tid" to tid)
        val notices = notices("动态消息", "老周")
        notices.findViewById<RecyclerView>(R.id.rvList).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(SportMomentDetailActivity::class.java, shadowOf(notices).nextStartedActivity).setup().get()
        // The detail shows the author's name, which is the signed-in user's own, because the
        // moment is mine.
        assertEquals("阿远", detail.findViewById<TextView>(R.id.nameTv).text.toString())
    }

    @Test
    fun aLikeAndACommentOnMySquareMomentOpenItsDetail() {
        val other = backend.server.store().issueToken(backend.server.store().addUser("13800000408", "老吴", "pw"))
        val me = backend.signIn("13800000409", "阿远")
        val tid = backend.get("square/insertSquare", "token" to me["token"] as String, "subject" to "断桥看雾")
                .getAsJsonObject("data")["id"].asString
        backend.get("square/likeSquareComment", "token" to other, "tid" to tid, "type" to "1")
        backend.get("square/addSquareComment", "token" to other, "tid" to tid, "content" to "雾里的断桥真好看")
        val notices = notices("动态消息", "老吴")
        val list = notices.findViewById<RecyclerView>(R.id.rvList)
        // A like plus a comment make two notices. The wait counts the adapter's data rather than
        // laid-out children, so rows not yet on screen still count.
        HomeBackend.await { (list.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        list.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, shadowOf(notices).nextStartedActivity).setup().get()
        val comments = detail.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        // Waiting until the comment added above has loaded means the detail screen's data has
        // arrived before its content is checked.
        HomeBackend.await { comments.data.isNotEmpty() }
        assertEquals("断桥看雾", detail.findViewById<TextView>(R.id.contentTv).text.toString())
    }
}
