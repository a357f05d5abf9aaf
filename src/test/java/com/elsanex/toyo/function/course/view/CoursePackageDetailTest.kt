/*
 * Exercises CoursePackageDetailActivity for package 8101 against HomeBackend. openPackage starts
 * the detail from a bare Activity and waits for the title to load. payInCoins follows the buy
 * button into AudioDetailPayActivity and confirms the coin payment. The first test pays by Alipay,
 * which ends in a toast with the price text unchanged, and checks that the VIP bar opens
 * SingleVipActivity. The second sets the balance directly in the server's store to force a refusal
 * and then a success. It checks the charge, the wallet's balance and spending entry, and the
 * bought state of a newly opened detail.
 */
package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.audio.detail.AudioDetailPayActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.vip.SingleVipActivity
import com.elsanex.toyo.function.wallet.adapter.BillAdapter
import com.elsanex.toyo.function.wallet.view.WalletActivity
import com.elsanex.toyo.function.wallet.view.WalletBillActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A course package's detail loads; an unpaid user asked to buy is sent to pay and stays unpaid, and the VIP bar offers the VIP.
 * Paid in coins, the package costs its price x 10 (refused, and nothing taken, when the coins fall short), is logged among
 * the spending and then reads as bought.
 */
@RunWith(RobolectricTestRunner::class)
class CoursePackageDetailTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000913", "学课程")
    }

    @After
    fun tearDown() = backend.stop()

    private fun openPackage(): CoursePackageDetailActivity {
        // A plain launcher whose recorded start intent builds the detail screen, so the detail
        // reads the extras that start set.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        CoursePackageDetailActivity.start(launcher, null, "8101")
        val detail = Robolectric.buildActivity(CoursePackageDetailActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        HomeBackend.await { detail.findViewById<TextView>(R.id.tvCourseTitle).text == "野外急救课" }
        return detail
    }

    /** Taps 购买 on [detail], then 徒徒币 and 支付 on the pay screen it opens. */
    private fun payInCoins(detail: CoursePackageDetailActivity): AudioDetailPayActivity {
        detail.findViewById<Button>(R.id.btnBuyCourse).performClick()
        val pay = Robolectric.buildActivity(AudioDetailPayActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The coin button opens a confirmation dialog, and its positive button sends the payment.
        pay.findViewById<View>(R.id.balancePayButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return pay
    }

    @Test
    fun loadsAndAnUnpaidBuyerStaysUnpaid() {
        val detail = openPackage()
        val buy = detail.findViewById<Button>(R.id.btnBuyCourse)
        assertEquals("购买  ¥99.00", buy.text.toString())

        buy.performClick()
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(AudioDetailPayActivity::class.java.name, opened.component!!.className)
        val pay = Robolectric.buildActivity(AudioDetailPayActivity::class.java, opened).setup().get()
        pay.findViewById<android.view.View>(R.id.aliPayButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The toast is the only outcome of the Alipay path; the unchanged price text shows that
        // nothing was marked paid.
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "支付宝支付不可用" }
        assertEquals("购买  ¥99.00", buy.text.toString())

        detail.findViewById<android.view.View>(R.id.llVipUnlock).performClick()
        assertEquals(SingleVipActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPackagePaidInCoinsIsChargedLoggedAndReadsBought() {
        // The user's record in the server's store, changed in place between attempts.
        val me = backend.server.store().userByPhone("13800000913")!!
        me["balance"] = 500                                  // the app still holds 1000: the server refuses
        // The app's cached balance is set high so the payment is sent; the refusal then comes from
        // the server's balance of 500.
        UserManager.getInstance().getUserInfo()!!.balance = 1000
        val detail = openPackage()
        val refused = payInCoins(detail)
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "徒徒币不足" }
        assertEquals(500, (me["balance"] as Number).toInt())
        // A refused payment leaves the pay screen open.
        assertEquals(false, refused.isFinishing)

        me["balance"] = 1000
        val paid = payInCoins(detail)
        HomeBackend.await { paid.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(paid).resultCode)
        // The price is 99.00, so the charge is 99 × 10 = 990 coins, and 1000 − 990 leaves 10.
        assertEquals(10, (me["balance"] as Number).toInt())

        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        // The wallet loads the balance again and shows the server's 10.
        HomeBackend.await { wallet.findViewById<TextView>(R.id.tvBalance).text.toString() == "10" }
        wallet.findViewById<View>(R.id.btnExpend).performClick()
        val bill = Robolectric.buildActivity(WalletBillActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        val spent = bill.findViewById<RecyclerView>(R.id.rvBill).adapter as BillAdapter
        HomeBackend.await { spent.data.isNotEmpty() }
        // The spending list holds a single entry whose remark is 购买 plus the package title, with
        // amount 990.
        assertEquals(listOf("购买野外急救课" to "990"), spent.data.map { it.remark to it.num })

        val again = openPackage()
        // A newly opened detail shows 已购买 for the paid package.
        HomeBackend.await { again.findViewById<Button>(R.id.btnBuyCourse).text.toString() == "已购买" }
    }
}
