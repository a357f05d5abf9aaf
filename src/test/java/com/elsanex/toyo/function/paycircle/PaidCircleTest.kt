/*
 * A Robolectric test of paid circles: the circle list under a menu tab, the join tap that opens
 * the cashier, and both pay methods. setUp signs in through HomeBackend and keeps the token so the
 * test can ask the server for the user's paid circles directly. The list's page is not measured
 * inside the pager, so layOut lays it out before any row holder is looked up. confirmShownDialog
 * checks a confirmation's text and accepts it; after each pay attempt the test expects the
 * paid-circle list on the server to be empty.
 */
package com.elsanex.toyo.function.paycircle

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.paycircle.adapter.HotCircleItemAdapter
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CircleListFragment

/**
 * Paid circles: the list by menu, and a user who has not paid for a circle is taken to the
 * cashier; WeChat Pay can't settle here, so the circle stays unpaid, and coins the user doesn't
 * have lead to the recharge prompt.
 */
@RunWith(RobolectricTestRunner::class)
class PaidCircleTest {

    private lateinit var backend: HomeBackend
    /**
     * Taken from the sign-in result and sent with the TollCircle/MyPayCircle query, so the check
     * reads this user's circles.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        token = backend.signIn("13800000304", "阿峰")["token"] as String
    }

    @After
    fun tearDown() = backend.stop()

    /** Lays the list out at a phone's size (the pager leaves its pages unmeasured here). */
    private fun layOut(rows: RecyclerView) {
        // Measures at 480 by 800 pixels, exactly.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        // Without this layout the row holders are not created, and
        // findViewHolderForAdapterPosition returns null.
        rows.layout(0, 0, 480, 800)
    }

    /**
     * Asserts the latest dialog is showing with exactly [message], then accepts it with the
     * positive button.
     */
    private fun confirmShownDialog(message: String) {
        // The cast fails if the latest dialog is not an androidx AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun anUnpaidUserIsAskedToPayAndStaysOutside() {
        val home = Robolectric.buildActivity(HotCircleActivity::class.java,
                Intent().putExtra("title", "付费圈")).setup().get()
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        // The menu tabs come from the server; two are expected.
        HomeBackend.await { tabs.tabCount == 2 }
        // The first CircleListFragment in the fragment manager is taken as the page under test.
        val page = home.supportFragmentManager.fragments.filterIsInstance<CircleListFragment>().first()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rvList)
        val adapter = rows.adapter as HotCircleItemAdapter
        HomeBackend.await { adapter.data.isNotEmpty() }
        layOut(rows)
        // Titles are checked in order, so row 0 is the first circle.
        assertEquals(listOf("西湖夜走俱乐部", "龙井山径"), adapter.data.map { it.title })
        val join = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.joinCircle)
        // "加入" marks a circle the user has not paid for.
        assertEquals("加入", join.text.toString())

        join.performClick()
        val cashierIntent = shadowOf(home).nextStartedActivity
        assertEquals(HotCirclePayActivity::class.java.name, cashierIntent.component!!.className)
        val cashier = Robolectric.buildActivity(HotCirclePayActivity::class.java, cashierIntent).setup().get()

        cashier.findViewById<View>(R.id.wechatPay).performClick()
        // Accepting the 9.90元 confirmation starts the WeChat Pay attempt.
        confirmShownDialog("当前支付金额为9.90元，是否支付？")
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "微信支付不可用" }
        // After the failed WeChat Pay attempt the server lists no paid circle.
        assertTrue(backend.get("TollCircle/MyPayCircle", "token" to token).getAsJsonArray("data").isEmpty)

        cashier.findViewById<View>(R.id.coinPay).performClick()
        confirmShownDialog("当前支付金额为99徒徒币，是否支付？")
        // The recharge prompt replaces the confirmation as the latest dialog; the safe call covers
        // a dialog without a message view.
        HomeBackend.await { (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text == "您的账户当前徒徒币不足，是否前往充值？" }
        assertTrue(backend.get("TollCircle/MyPayCircle", "token" to token).getAsJsonArray("data").isEmpty)
    }
}
