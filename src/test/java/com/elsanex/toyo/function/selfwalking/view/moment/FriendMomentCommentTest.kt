/*
 * Reads a moment from the backend's friend feed, converts it the way the feed does and opens its
 * detail page, then checks the posted comment on screen and in the server's comment count. The
 * second test drives the post menu of the friend moments page twice. The first post is read back
 * from the user's own moment list, and the second attempt must end in the once-a-day toast. Each
 * test signs in first and reuses the returned token for its direct backend queries.
 */
package com.elsanex.toyo.function.selfwalking.view.moment

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import me.valmetor.base.tools.json.GsonKit
import org.junit.After
import org.junit.Assert.assertEquals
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
 * A park's friend moment, opened from the feed (its row as the feed converts it): the user
 * comments on it from its detail page, and the comment is listed there and counted on the moment.
 * From the friend moments page the user posts one (＋, 发布), once a day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendMomentCommentTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun commentOnAFriendMoment() {
        val token = backend.signIn("13800000031", "小溪")["token"] as String
        // The moment with id 8001 must be on page 1 of park 701's friend feed; first fails the
        // test otherwise.
        val moment = backend.get("invite/friends", "park_id=701&page=1&token=$token").getAsJsonArray("data")
                .first { it.asJsonObject["id"].asString == "8001" }

        // The bean passes through CircleItemConverter before it is serialised, so the page gets
        // the same JSON shape the feed hands it.
        val page = Robolectric.buildActivity(FriendMomentDetailActivity::class.java, Intent()
                .putExtra("park_id", "701")
                .putExtra("extra_event_info", GsonKit.objectToJson(CircleItemConverter.getInstance()
                        .convert(GsonKit.jsonToBean(moment.toString(), MomentBean.Moment::class.java))))).setup().get()
        val comments = page.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        page.findViewById<EditText>(R.id.edit_content).setText("算我一个")
        page.findViewById<View>(R.id.btnCommit).performClick()

        // Waiting for exactly one row confirms the comment was listed once, after the post came
        // back.
        EventsBackend.await { comments.data.size == 1 }
        // comment_num is compared as a string: one comment must make the count "1".
        assertEquals("1", backend.get("invite/SquareShow", "park_id=701&tid=8001&token=$token")
                .getAsJsonObject("data")["comment_num"].asString)
    }

    @Test
    fun postAFriendMomentOnceADay() {
        val token = backend.signIn("13800000032", "小岚")["token"] as String
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(FriendMomentActivity::class.java, Intent().putExtra("park_id", "0")).setup().get()
        // Called twice, so it records the popup showing before the tap and waits for a different
        // one; otherwise the second call could match the first tap's popup.
        fun tapPost() {
            val before = shadowOf(app).latestPopupWindow
            page.findViewById<View>(R.id.iv_right).performClick()
            EventsBackend.await { shadowOf(app).latestPopupWindow.let { it != null && it != before && it.isShowing } }
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_post).performClick()
        }
        tapPost()
        // The post page is built from the intent the moments page started, so it gets the same
        // extras.
        val post = Robolectric.buildActivity(PostMomentActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        post.findViewById<EditText>(R.id.content).setText("今晚西溪夜走，有同行的吗")
        post.findViewById<View>(R.id.tvRight).performClick()
        // The post page finishing marks the post as sent; only then is the server list read.
        EventsBackend.await { post.isFinishing }
        // The new moment is expected first on page 1 of the user's own list.
        assertEquals("今晚西溪夜走，有同行的吗", backend.get("invite/MyFriends", "page=1&token=$token")
                .getAsJsonArray("data")[0].asJsonObject["content"].asString)

        tapPost()
        // A second attempt on the same day must raise this toast.
        EventsBackend.await { ShadowToast.getTextOfLatestToast() == "交友动态每天只能发布一次" }
    }
}
