package com.elsanex.toyo.function.main.message.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.club.view.chatroom.LiveRoomActivity
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.google.android.material.tabs.TabLayout
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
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
 * The "消息" tab of the main screen: the message menu the server sends (message/menu) with the
 * unread count of each kind, and their sum on the tab's badge; its 互动 page (event/InteractiveList);
 * the groups of the menu's 我的社团, each opening its live room.
 */
@RunWith(RobolectricTestRunner::class)
class MsgPageTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun messageTabShowsTheMenuAndTheUnreadCounts() {
        backend.signIn("13800000401", "山野")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout)
        tabs.getChildAt(1).performClick()

        val page = main.supportFragmentManager.fragments.filterIsInstance<MsgPageFragment>().single().requireView()
        val menu = page.findViewById<RecyclerView>(R.id.rvMsgMenu)
        val badge = tabs.getChildAt(1).findViewById<TextView>(R.id.tab_item_num)
        HomeBackend.await { menu.childCount == 6 && badge.visibility == View.VISIBLE }

        val texts = HomeBackend.texts(menu)
        // 系统通知 has two unread notices; 我的社团 none, so it shows no count.
        assertEquals("2", texts[texts.indexOf("系统通知") + 1])
        assertTrue(texts.contains("我的社团"))
        // The menu's unread notices (a new user has only the system notices), on the main screen's message tab.
        assertEquals("2", badge.text.toString())

        // The user's details load again (as on signing in): the badge keeps the menu's count.
        val before = UserManager.getInstance().userInfo
        UserManager.getInstance().updateUserInfo(false)
        HomeBackend.await { UserManager.getInstance().userInfo !== before }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE to "2", badge.visibility to badge.text.toString())
    }

    @Test
    fun theInteractionsPageListsItsRows() {
        val other = backend.server.store().addUser("13800000404", "山野", "pw")
        val me = backend.signIn("13800000402", "山风")
        // 山野 leaves a message on 山风's board, as the talent page sends it
        backend.get("Talent/TalentComment", "token" to backend.server.store().issueToken(other),
                "tuid" to me["uid"] as String, "content" to "好美")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(1).performClick()
        main.findViewById<TabLayout>(R.id.msgTabLayout).getTabAt(1)!!.select()

        val page = main.supportFragmentManager.fragments.filterIsInstance<MsgPageFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<CommentMsgFragment>().single().requireView()
        val rows = page.findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { HomeBackend.texts(rows).contains("山野") }
        // the interaction: what they did, who, and what it was about
        val texts = HomeBackend.texts(rows)
        assertEquals(listOf("给你留言：好美", "山野"), texts.subList(0, 2))
        assertTrue(texts.contains("好美"))
    }

    @Test
    fun aGroupOfTheMenuOpensItsLiveRoom() {
        val me = backend.signIn("13800000403", "山风")
        backend.get("group/join_group", "token" to me["token"].toString(), "gid" to "11")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(1).performClick()
        val menu = main.findViewById<RecyclerView>(R.id.rvMsgMenu)
        HomeBackend.await { menu.childCount == 6 }
        menu.getChildAt(5).performClick()
        val groups = Robolectric.buildActivity(NotifiDatasActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = groups.findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { HomeBackend.texts(list).firstOrNull() == "杭州约吧" }

        list.getChildAt(0).performClick()
        val room = Robolectric.buildActivity(LiveRoomActivity::class.java, shadowOf(groups).nextStartedActivity).setup().get()
        assertEquals("杭州约吧", room.findViewById<TextView>(R.id.toolbar_title).text.toString())
        room.findViewById<View>(R.id.toolbar_back).performClick()
        assertTrue(room.isFinishing)
    }
}
