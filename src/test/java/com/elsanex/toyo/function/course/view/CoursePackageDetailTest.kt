package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.detail.AudioDetailPayActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.vip.SingleVipActivity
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

/** A course package's detail loads; an unpaid user asked to buy is sent to pay and stays unpaid, and the VIP bar offers the VIP. */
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

    @Test
    fun loadsAndAnUnpaidBuyerStaysUnpaid() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        CoursePackageDetailActivity.start(launcher, null, "8101")
        val detail = Robolectric.buildActivity(CoursePackageDetailActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        HomeBackend.await { detail.findViewById<TextView>(R.id.tvCourseTitle).text == "野外急救课" }
        val buy = detail.findViewById<Button>(R.id.btnBuyCourse)
        assertEquals("购买  ¥99.00", buy.text.toString())

        buy.performClick()
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(AudioDetailPayActivity::class.java.name, opened.component!!.className)
        val pay = Robolectric.buildActivity(AudioDetailPayActivity::class.java, opened).setup().get()
        pay.findViewById<android.view.View>(R.id.aliPayButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "支付宝支付不可用" }
        assertEquals("购买  ¥99.00", buy.text.toString())

        detail.findViewById<android.view.View>(R.id.llVipUnlock).performClick()
        assertEquals(SingleVipActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }
}
