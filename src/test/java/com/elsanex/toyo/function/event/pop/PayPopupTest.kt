package com.elsanex.toyo.function.event.pop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.view.MineContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The event pay popup shows the message it is given (its HTML rendered) and closes from its
 * confirm button.
 */
@RunWith(RobolectricTestRunner::class)
class PayPopupTest {

    @Test
    fun showsTheMessageAndClosesOnConfirm() {
        val host = Robolectric.buildActivity(MineContainerActivity::class.java, Intent().putExtra("title", "活动")).setup().get()
        val popup = PayPopup(host, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.showPopupWindow()
        popup.setMessage("您正在报名<font color='#FA2C2C'>西湖环湖徒步</font>，即将前往支付。")
        assertEquals("您正在报名西湖环湖徒步，即将前往支付。", popup.findViewById<TextView>(R.id.tv_pop_msg).text.toString())

        popup.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(popup.isShowing)
    }
}
