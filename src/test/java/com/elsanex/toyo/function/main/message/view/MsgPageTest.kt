package com.elsanex.toyo.function.main.message.view

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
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

/**
 * The "消息" tab of the main screen: the message menu the server sends (message/menu) with the
 * unread count of each kind, and their sum on the tab's badge.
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
    }
}
