package com.umeng.pro

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.view.MineContainerActivity
import com.elsanex.toyo.function.old.configs.CommentConfig
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A moment's comment popup asks for the comment in its box; a tap on the send button leaves it
 * open, a tap beside the box closes it.
 */
@RunWith(RobolectricTestRunner::class)
class CommentPopupTest {

    @Test
    fun asksForTheCommentAndClosesFromOutside() {
        val host = Robolectric.buildActivity(MineContainerActivity::class.java, Intent().putExtra("title", "动态")).setup().get()
        val popup = CommentPopup(host, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setInfo(CircleItem(), CommentConfig(), TrendsPresenter(host))
        popup.showPopupWindow()
        val box = popup.findViewById<EditText>(R.id.editContent)
        assertEquals("不得不说~", box.hint.toString())

        box.setText("风景真好")
        popup.findViewById<android.view.View>(R.id.tvSend).performClick()
        assertTrue(popup.isShowing)
        popup.contentView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(popup.isShowing)
    }
}
