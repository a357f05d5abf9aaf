/*
 * Covers the club screens against HomeBackend. AllClubActivity, opened with a menu id and a title,
 * lists that menu's groups. YuebuClubActivity lists the club's members and shows its header views
 * once; after the join item in its popup menu, it toasts and adds the user ahead of the existing
 * member. ClubInfoActivity's topic list is refreshed and the screen destroyed while RxJava's
 * global error handler collects errors, and the list must stay empty. Every test signs a user in
 * first and polls the adapters with HomeBackend.await, because the loads land asynchronously.
 */
package com.elsanex.toyo.function.club.view

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.squre.view.yuebu.ClubFragment
import com.elsanex.toyo.function.main.squre.view.yuebu.YuebuClubActivity
import com.umeng.pro.ClubBeanInfo
import io.reactivex.plugins.RxJavaPlugins
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.net.bean.User
import me.valmetor.base.tools.json.GsonKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The clubs: the groups of a menu ("约吧", AllClubActivity), and the 约步 club's members, which a
 * user joins from the club's menu, told so, and then shows among at once, the latest to join first.
 */
@RunWith(RobolectricTestRunner::class)
class ClubsTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theGroupsOfAMenuAreListed() {
        backend.signIn("13800001401", "阿青")
        // The extras carry the menu id whose groups are listed and the screen title.
        val opened = Intent(app, AllClubActivity::class.java).putExtra("extra_event_menu_id", "1").putExtra("extra_title", "约吧")
        val screen = Robolectric.buildActivity(AllClubActivity::class.java, opened).setup().get()
        val groups = screen.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { groups.data.isNotEmpty() }
        assertEquals(listOf("杭州约吧", "宁波约吧"), groups.data.map { (it as ClubBeanInfo.ClubBean).title })
    }

    @Test
    fun aUserJoinsTheClubAndShowsFirstAmongItsMembers() {
        // A first user joins club gid 1 directly on the server. A second user then signs in, so
        // the screen opens with one existing member for someone who has not joined.
        val member = backend.signIn("13800001402", "老马")["token"] as String
        backend.get("club/joinClub", "token" to member, "gid" to "1")
        backend.signIn("13800001403", "阿青")

        val screen = Robolectric.buildActivity(YuebuClubActivity::class.java).setup().get()
        val members = screen.findViewById<RecyclerView>(R.id.rvMembers).adapter as BaseQuickAdapter<*, *>
        // A lambda, so each call reads the adapter's data at that moment.
        val names = { members.data.map { (it as User).username } }
        HomeBackend.await { names().isNotEmpty() }
        assertEquals(listOf("老马"), names())
        // the fragment's own loading frame (not a copy in the header) hides once its members came
        val own = screen.supportFragmentManager.fragments.filterIsInstance<ClubFragment>().single().requireView() as android.view.ViewGroup
        assertEquals(View.GONE, (0 until own.childCount).map { own.getChildAt(it) }.single { it.id == R.id.flLoading }.visibility)
        // the club's header (更多活动, the banner, the activities) shows once, above its members
        fun count(id: Int, v: View = screen.window.decorView): Int = (if (v.id == id) 1 else 0) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).sumOf { count(id, g.getChildAt(it)) } } ?: 0)
        HomeBackend.await { count(R.id.tvMoreAct) > 0 }
        // Each of the three header views must appear exactly once in the window.
        assertEquals(listOf(1, 1, 1), listOf(R.id.tvMoreAct, R.id.ivBanner, R.id.llAct).map { count(it) })
        assertEquals("更多活动", screen.findViewById<android.widget.TextView>(R.id.tvMoreAct).text.toString())

        screen.findViewById<View>(R.id.iv_right).performClick()
        HomeBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        // The popup's tvJoinExit item is tapped for a user who is not yet a member, so it joins.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvJoinExit).performClick()
        // The club's page says so and lists the new member at once.
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "已加入约步俱乐部" && names().size == 2 }
        // The user who just joined is listed before the earlier member.
        assertEquals(listOf("阿青", "老马"), names())
    }

    @Test
    fun aTopicListLeftWhileItRefreshesIsLeftInPeace() {
        val me = backend.signIn("13800001404", "阿青")
        (me as MutableMap<String, Any>)["city"] = "杭州市"
        // The sign-in map, given a city, becomes the app's stored user info through a JSON round
        // trip into UserInfo.
        UserManager.instance.saveUserInfo(GsonKit.jsonToBean(GsonKit.objectToJson(me), UserInfo::class.java))
        val errors = mutableListOf<Throwable>()
        val handler = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val screen = Robolectric.buildActivity(ClubInfoActivity::class.java).setup()
            HomeBackend.await { screen.get().supportFragmentManager.fragments.any { it is TopicFragment && it.view != null } }
            // The first TopicFragment with a view is used. Its refresh listener is private in
            // SwipeRefreshLayout, so the next lines read it by reflection and invoke it as a pull
            // would.
            val topics = screen.get().supportFragmentManager.fragments.first { it is TopicFragment }
            // the user pulls the 攻略 list down, then leaves the screen before the spinner's 1.5 s
            val layout = topics.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                    .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // The activity goes through pause, stop and destroy while the refresh is still
            // pending.
            screen.pause().stop().destroy()
            // 1800 ms outlasts the 1.5 s spinner delay. Idling the main looper then runs any
            // delayed work against the destroyed screen.
            Thread.sleep(1800)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            RxJavaPlugins.setErrorHandler(handler)
        }
        // Checked after the original handler is back; any error raised by the late callbacks would
        // be in this list.
        assertEquals(emptyList<Throwable>(), errors)
    }
}
