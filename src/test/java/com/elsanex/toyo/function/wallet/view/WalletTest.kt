/*
 * Exercises the wallet screens against a PeopleBackend in which the signed-in user starts with a
 * balance of 120. Gifts are sent by calling the gold/sendGift route over HTTP before any screen is
 * built, using the sender's token, the recipient's uid and rid 2. The tests then read the balance
 * and the spending bill, convert a gift in the recipient's gift centre through
 * PropWithdrawDialogFragment, and try a recharge whose payment fails. Balances and orders on the
 * server are read directly from backend.server.store() to check each result.
 */
package com.elsanex.toyo.function.wallet.view

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.PeopleRoutes
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.wallet.adapter.BillAdapter
import com.elsanex.toyo.function.wallet.adapter.MyGiftAdapter
import com.elsanex.toyo.function.wallet.adapter.RechargeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * The coin wallet: the balance and the spending bill come from the backend, and buying coins
 * makes an order that stays unpaid (no payment provider here), so the balance does not change.
 * A gift received shows in the recipient's gift centre, where it is converted into coins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletTest {

    /**
     * Made in setUp and stopped in tearDown after each test.
     */
    private lateinit var backend: PeopleBackend
    /**
     * The signed-in user's record; it pays for the gifts in the tests that send one.
     */
    private lateinit var me: MutableMap<String, Any>

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        me = backend.register("13800000041", "小明")
        // The balance is set before signIn. Minus the 50-coin gift it shows 70, and it must still
        // be 120 after the failed recharge.
        me["balance"] = 120
        backend.signIn(me)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun balanceAndSpendingBill() {
        // The friend's record provides the uid that the gift is sent to.
        val friend = backend.register("13800000042", "小红")
        // a gift of 50 coins (rid 2), sent as the reward dialog sends it
        URL(backend.server.url() + "gold/sendGift?token=${me["token"]}&tuid=${friend["uid"]}&rid=2").readText()

        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        // 120 - 50 = 70; the balance comes from the server, so the text is awaited.
        PeopleBackend.await { wallet.findViewById<TextView>(R.id.tvBalance).text.toString() == "70" }

        wallet.findViewById<android.view.View>(R.id.btnExpend).performClick()
        val bill = Robolectric.buildActivity(WalletBillActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        // The bill list is read from the adapter that belongs to the screen built from btnExpend's
        // intent.
        val adapter = bill.findViewById<RecyclerView>(R.id.rvBill).adapter as BillAdapter
        // The gift is the only spending, so exactly one entry is expected.
        PeopleBackend.await { adapter.data.size == 1 }
        assertEquals("50", adapter.data[0].num)
        // The entry's tuid must be the recipient's uid.
        assertEquals(friend["uid"], adapter.data[0].tuid)
    }

    @Test
    fun aReceivedGiftIsConvertedIntoCoins() {
        val friend = backend.register("13800000042", "小红")
        URL(backend.server.url() + "gold/sendGift?token=${me["token"]}&tuid=${friend["uid"]}&rid=2").readText()
        // Signing in the friend makes the recipient the current user, so the gift centre lists the
        // gifts that user received.
        backend.signIn(friend)

        val centre = Robolectric.buildActivity(GiftCenterActivity::class.java).setup().get()
        val gifts = centre.findViewById<RecyclerView>(R.id.rvGifts)
        // The first row must be laid out before its ivChange button can be tapped.
        PeopleBackend.await { gifts.findViewHolderForAdapterPosition(0) != null }
        // single fails unless the one gift sent is the only gift listed.
        assertEquals("登山杖", (gifts.adapter as MyGiftAdapter).data.single().title)
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.ivChange).performClick()
        // Waiting for the dialog's view keeps requireView from throwing on the next line.
        PeopleBackend.await { centre.supportFragmentManager.findFragmentByTag("PropWithdrawDialogFragment")?.view != null }
        centre.supportFragmentManager.findFragmentByTag("PropWithdrawDialogFragment")!!.requireView()
                .findViewById<android.view.View>(R.id.btnExchange).performClick()
        PeopleBackend.await { ShadowToast.getTextOfLatestToast() == "兑换成功" }
        // The recipient was registered with no balance set here, and after the exchange the server
        // must hold 50.
        assertEquals(50, (backend.server.store().userByPhone("13800000042")!!["balance"] as Number).toInt())
        // The converted gift must leave the list.
        PeopleBackend.await { (gifts.adapter as MyGiftAdapter).data.isEmpty() }
    }

    @Test
    fun buyingCoinsStaysUnpaid() {
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val prices = wallet.findViewById<RecyclerView>(R.id.rvRechargeList).adapter as RechargeAdapter
        PeopleBackend.await { prices.data.isNotEmpty() }
        // The item listener is called directly with position 0, so no row has to be laid out.
        prices.onItemClickListener.onItemClick(prices, wallet.findViewById(R.id.rvRechargeList), 0)

        val pay = Robolectric.buildActivity(RechargePayActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        pay.findViewById<android.view.View>(R.id.tvPay).performClick()
        // The payment fails here, so a failure toast is awaited.
        PeopleBackend.await { ShadowToast.getTextOfLatestToast()?.contains("支付失败") == true }

        assertFalse(pay.isFinishing)
        // single fails unless exactly one order was stored.
        val order = PeopleRoutes.orders(backend.server.store()).single()
        // The order must carry the num of the first price entry, the one chosen above.
        assertEquals(prices.data[0].num, order["num"])
        assertEquals(false, order["paid"])
        // An unpaid order must leave the balance at the 120 set in setUp.
        assertEquals(120, (backend.server.store().userByPhone("13800000041")!!["balance"] as Number).toInt())
    }
}
