package com.elsanex.toyo.function.main.main.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.person.view.YuebuVipInfoActivity
import com.umeng.pro.MineFragment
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

/**
 * The "我的" tab of the main screen after login: it shows the signed-in user's name, and the
 * entries the server's menu switches (user/getUserMenu) turn on or off; 约步推荐 shows the days
 * left of a service the user doesn't hold as 0.
 */
@RunWith(RobolectricTestRunner::class)
class MinePageTest {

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

    private fun tabs(root: View): BottomTabLayout? = when (root) {
        is BottomTabLayout -> root
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { tabs(root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun minePageShowsTheUserAndTheServersMenu() {
        backend.signIn("13800000301", "山野小林")
        backend.server.store().userBy("phone", "13800000301")["user_birthday"] = java.time.LocalDate.now().minusYears(30).toString()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tabs(main.window.decorView)!!.getChildAt(4).performClick()

        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        val page = mine.requireView()
        HomeBackend.await { page.findViewById<TextView>(R.id.tvMainVip).visibility == View.GONE }
        assertEquals("山野小林", page.findViewById<TextView>(R.id.tv_neg_userName).text.toString())
        // The operator's menu: 约步会员 switched off, my moments, collections and events on.
        assertEquals(View.VISIBLE, page.findViewById<TextView>(R.id.tvMyMoment).visibility)
        assertEquals(View.VISIBLE, page.findViewById<TextView>(R.id.tv_my_collect).visibility)
        assertEquals(View.VISIBLE, page.findViewById<TextView>(R.id.tvMyEvent).visibility)

        // 约步推荐: the user holds no 约步 community service, 0 days of it (user/userInfo, reloaded by the tab)
        HomeBackend.await { UserManager.instance.userInfo?.yuebuCommunityVipInfo != null }
        // the positioning screen shows the age of the profile's birthday
        val positioning = Robolectric.buildActivity(com.elsanex.toyo.function.yueban.view.AuthorizedPositioningActivity::class.java).setup().get()
        assertEquals("30岁", positioning.findViewById<TextView>(R.id.tv_age).text.toString())
        page.findViewById<View>(R.id.tvYuebuRecommend).performClick()
        val vip = Robolectric.buildActivity(YuebuVipInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("0天", vip.findViewById<TextView>(R.id.tv_time).text.toString())
    }
}
