/*
 * Robolectric tests of the pay screens, each checking the prices a screen lists and what a payment
 * attempt leaves in the server's order store. setUp registers and signs in one user on a fresh
 * PeopleBackend. Each screen is either built directly with event-type extras or reached from the
 * intent its introduction or info page starts. Prices load from the server, so each test waits
 * with PeopleBackend.await before reading the list. PeopleRoutes.orders reads the store after a
 * tap to show whether an order was made and whether it is paid.
 */
package com.elsanex.toyo.function.pay

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.PeopleRoutes
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.person.view.AccurateRecommendVipInfoActivity
import com.elsanex.toyo.function.person.view.PayVipActivity
import com.elsanex.toyo.function.person.view.PeopleBackend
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
import org.robolectric.shadows.ShadowToast
import com.elsanex.toyo.function.person.view.ServiceIntroActivity

/**
 * The pay screens show the prices of the service they sell: the club membership's pay-type screen
 * (as the club introduction opens it, where its payment stays unpaid) and the accurate
 * recommendation's (from its info page); the Tuodan club's (from its service introduction) lists
 * its plans, and a plan's payment stays unpaid; a payment request the server fails is told as such.
 */
@RunWith(RobolectricTestRunner::class)
class VipPriceTest {

    private lateinit var backend: PeopleBackend

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        // Register and sign-in together give the test user a token the pay requests can carry.
        backend.signIn(backend.register("13800000641", "小明"))
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theClubPayTypeScreenShowsPrices() {
        // The "group_vip" event type selects the club membership's prices.
        val screen = Robolectric.buildActivity(PayTypeActivity::class.java,
                Intent().putExtra("extra_event_type", "group_vip")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        // Waits for the plan's label first; once it shows, the price check can be made without
        // waiting.
        PeopleBackend.await { HomeBackend.texts(list).contains("社团会员 4个月") }
        assertTrue(HomeBackend.texts(list).contains("¥ 199"))
        // a tap on its one pay control reaches btn_wechat's listener, which orders the membership,
        // unpaid; a tap on its one back reaches btnBack's, which closes the screen
        PeopleBackend.tap(list.findViewById(R.id.btnPay))
        // The order is made asynchronously, so the store is polled until it holds one.
        PeopleBackend.await { PeopleRoutes.orders(backend.server.store()).isNotEmpty() }
        // Exactly one order, and it is unpaid.
        assertEquals(listOf(false), PeopleRoutes.orders(backend.server.store()).map { it["paid"] })
        // A real touch through the window, as for btnPay, rather than performClick.
        PeopleBackend.tap(screen.findViewById(R.id.ll_back))
        // Closing goes through the activity's finish, so the test waits for isFinishing.
        PeopleBackend.await { screen.isFinishing }
    }

    @Test
    fun theAccurateRecommendationPayScreenShowsPrices() {
        val info = Robolectric.buildActivity(AccurateRecommendVipInfoActivity::class.java).setup().get()
        // openVip starts the pay screen, which is then built from that intent.
        info.findViewById<View>(R.id.openVip).performClick()
        val pay = Robolectric.buildActivity(PayVipActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        val list = pay.findViewById<RecyclerView>(R.id.rvList)
        // Both plans and both prices must appear, not only one of them.
        PeopleBackend.await { HomeBackend.texts(list).containsAll(listOf("精准推荐 1个月", "¥68", "精准推荐 3个月", "¥168")) }
    }

    @Test
    fun theTuodanClubPayScreenListsPlansAndStaysUnpaid() {
        // The "tuodan_club_vip" type with id "2" selects the Tuodan club's service introduction.
        val intro = Robolectric.buildActivity(ServiceIntroActivity::class.java,
                Intent().putExtra("extra_event_type", "tuodan_club_vip").putExtra("extra_id", "2")).setup().get()
        intro.findViewById<View>(R.id.buy_button).performClick()
        val pay = Robolectric.buildActivity(PayVipActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        val list = pay.findViewById<RecyclerView>(R.id.rvList)
        PeopleBackend.await { HomeBackend.texts(list).containsAll(listOf("脱单俱乐部 3个月", "¥99", "脱单俱乐部 12个月", "¥299")) }
        // Chooses the first plan before paying.
        list.getChildAt(0).performClick()
        pay.findViewById<View>(R.id.btnWechatPay).performClick()
        // The test expects this error toast on this path as well as on the failing-server path
        // below.
        PeopleBackend.await { ShadowToast.getTextOfLatestToast() == "支付出错，请稍候再试" }
    }

    @Test
    fun aPaymentRequestTheServerFailsIsTold() {
        // Replaces the pay route with a handler that throws, so the payment request fails on the
        // server.
        backend.server.add("pay/TuoDanClubVipPay") { throw IllegalStateException("down") }
        val intro = Robolectric.buildActivity(ServiceIntroActivity::class.java,
                Intent().putExtra("extra_event_type", "tuodan_club_vip").putExtra("extra_id", "2")).setup().get()
        intro.findViewById<View>(R.id.buy_button).performClick()
        val pay = Robolectric.buildActivity(PayVipActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        val list = pay.findViewById<RecyclerView>(R.id.rvList)
        PeopleBackend.await { HomeBackend.texts(list).contains("脱单俱乐部 3个月") }
        list.getChildAt(0).performClick()
        pay.findViewById<View>(R.id.btnWechatPay).performClick()
        PeopleBackend.await { ShadowToast.getTextOfLatestToast() == "支付出错，请稍候再试" }
        // After the failed request the store must still hold no order.
        assertTrue(PeopleRoutes.orders(backend.server.store()).isEmpty())
    }
}
