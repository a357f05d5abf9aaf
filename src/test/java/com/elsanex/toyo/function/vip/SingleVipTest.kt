/*
 * Walks from SingleVipActivity to SingleVipPayActivity and through a payment attempt, with
 * HomeBackend and a signed-in user. A bare Activity launches SingleVipActivity through its start
 * method, and each later screen is built from the intent recorded by the one before. The pay
 * screen's first two rows are checked. Pressing the pay button and confirming the AlertDialog must
 * end in the toast "微信支付不可用", with the screen still open and no RESULT_OK set.
 */
package com.elsanex.toyo.function.vip

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The single VIP: its pay screen lists the prices; a payment that does not go through leaves the user without the VIP. */
@RunWith(RobolectricTestRunner::class)
class SingleVipTest {

    /**
     * Made in setUp and stopped in tearDown after each test.
     */
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000912", "单身会员")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun showsThePricesAndPayingLeavesTheUserUnpaid() {
        // A plain Activity used only as the context that start launches from.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        SingleVipActivity.start(launcher)
        val vip = Robolectric.buildActivity(SingleVipActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // Both the term label and the pager's adapter must be ready, so the VIP button is tapped
        // only once the screen has loaded.
        HomeBackend.await { vip.findViewById<TextView>(R.id.tvTerm).text == "服务期" && vip.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).adapter != null }
        vip.findViewById<android.view.View>(R.id.vipButton).performClick()

        val pay = Robolectric.buildActivity(SingleVipPayActivity::class.java, shadowOf(vip).nextStartedActivity).setup().get()
        val prices = pay.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for position 1 means rows 0 and 1 are both laid out before their views are read.
        HomeBackend.await { prices.findViewHolderForAdapterPosition(1) != null }
        // The first row's price and the second row's goods name are read from separate views,
        // tvPrice and tvGoods.
        assertEquals("199元", prices.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals("一个月", prices.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvGoods).text.toString())

        // The pay button brings up an AlertDialog; its positive button is pressed on the next
        // line.
        pay.findViewById<android.view.View>(R.id.btnWechatPay).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The failure toast comes asynchronously, so it is awaited before the state checks.
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "微信支付不可用" }
        assertFalse(pay.isFinishing)
        // Any result other than RESULT_OK passes, including no result set at all.
        assertNotEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
    }
}
