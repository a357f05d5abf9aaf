/*
 * Runs the member club screens against a PeopleBackend. Before each test one registered user is
 * signed in, and the map me holds that user's record, which the backend reads. The first test
 * gives the user a club_vip entry and checks the texts in the member centre. The second starts at
 * VipClubActivity, follows its intent to PayClubVipActivity, selects a level and pays. It expects
 * a failure toast, one unpaid order at level "3" and still no membership. The third makes the club
 * payment route throw and expects a toast mentioning "500".
 */
package com.elsanex.toyo.function.vipclub.view

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MatchRoutes
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.vipclub.adapter.PayClubTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The member club: a member's centre shows their level and what is left of the service; a user
 * who is no member is sent from the club page to the pay screen, and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipClubTest {

    /**
     * Made in setUp and stopped in tearDown after each test.
     */
    private lateinit var backend: PeopleBackend
    /**
     * The registered user's record; the tests set and read its club_vip entry directly.
     */
    private lateinit var me: MutableMap<String, Any>

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        me = backend.register("13800000081", "小明")
        backend.signIn(me)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun memberCentreShowsTheService() {
        // It is set before the centre is built, so the centre's first load already sees the
        // membership; pushCount is not checked.
        me["club_vip"] = mutableMapOf("level" to "3", "offlineCount" to "2", "onlineCount" to "5", "pushCount" to "1")
        val centre = Robolectric.buildActivity(VipClubInfoActivity::class.java).setup().get()
        // The level text comes asynchronously, so it is awaited; the two counts are then read
        // without another wait.
        PeopleBackend.await { centre.findViewById<TextView>(R.id.tv_vip_info).text.toString() == "当前会员服务等级：钻石会员" }
        assertEquals("剩余2次", centre.findViewById<TextView>(R.id.tv_off).text.toString())
        assertEquals("剩余5次", centre.findViewById<TextView>(R.id.tv_online).text.toString())
    }

    @Test
    fun unpaidUserIsShownThePayScreen() {
        val club = Robolectric.buildActivity(VipClubActivity::class.java).setup().get()
        club.findViewById<View>(R.id.openVip).performClick()
        // The tap only records the intent; the pay screen is built from it after its class has
        // been checked.
        val payIntent = shadowOf(club).nextStartedActivity
        assertEquals(PayClubVipActivity::class.java.name, payIntent.component!!.className)

        val pay = Robolectric.buildActivity(PayClubVipActivity::class.java, payIntent).setup().get()
        val rv = pay.findViewById<RecyclerView>(R.id.rvList)
        val levels = rv.adapter as PayClubTypeAdapter
        // The three levels load asynchronously into PayClubTypeAdapter.
        PeopleBackend.await { levels.data.size == 3 }
        // Counts the views in the window's tree that carry id: 1 for the view itself, plus the sum
        // over its children.
        fun count(id: Int, v: View = pay.window.decorView): Int = (if (v.id == id) 1 else 0) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).sumOf { count(id, g.getChildAt(it)) } } ?: 0)
        // Each of ll_back and btnPay must appear exactly once, so each tap below reaches a single
        // listener.
        assertEquals(listOf(1, 1), listOf(count(R.id.ll_back), count(R.id.btnPay)))
        // The third item, index 2, is selected; the order checked below must carry level "3".
        levels.selectItem(2)
        // the pay control's word is its button, a tap on which reaches btnPay's listener
        HomeBackend.await { rv.findViewById<View>(R.id.btn_wechat)?.isShown == true }
        PeopleBackend.tap(rv.findViewById(R.id.btn_wechat))
        // The payment has no way to succeed here, so a failure toast is awaited.
        PeopleBackend.await { ShadowToast.getTextOfLatestToast()?.contains("支付失败") == true }

        // single fails unless exactly one order was stored on the server.
        val order = MatchRoutes.orders(backend.server.store()).single()
        assertEquals("3", order["level"])
        assertEquals(false, order["paid"])
        // The failed payment must leave the user with no club_vip entry.
        assertNull(me["club_vip"])
        // The failure must not open another screen.
        assertNull(shadowOf(pay).nextStartedActivity)
        // the back's arrow reaches ll_back's listener, which closes the screen
        PeopleBackend.tap(pay.findViewById(R.id.btnBack))
        // Closing is asynchronous, so isFinishing is polled.
        PeopleBackend.await { pay.isFinishing }
    }

    @Test
    fun aPayRequestThatFailsIsReported() {
        // The club payment route is replaced with a handler that throws; the toast awaited below
        // must mention "500".
        backend.server.add("pay/clubVipPay") { throw IllegalStateException("server down") }
        // Built directly, with no club page in front of it.
        val pay = Robolectric.buildActivity(PayClubVipActivity::class.java).setup().get()
        val rv = pay.findViewById<RecyclerView>(R.id.rvList)
        val levels = rv.adapter as PayClubTypeAdapter
        PeopleBackend.await { levels.data.size == 3 }
        levels.selectItem(2)
        HomeBackend.await { rv.findViewById<View>(R.id.btn_wechat)?.isShown == true }
        PeopleBackend.tap(rv.findViewById(R.id.btn_wechat))
        PeopleBackend.await { ShadowToast.getTextOfLatestToast()?.contains("500") == true }
        // The failed request must not grant membership.
        assertNull(me["club_vip"])
    }
}
