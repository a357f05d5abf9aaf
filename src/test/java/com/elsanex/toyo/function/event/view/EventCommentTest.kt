/*
 * Runs the comment flow end to end under Robolectric. setUp signs a user in through EventsBackend.
 * The test opens the event page with the activity's JSON as its extra_event_url extra and posts a
 * comment through the comment dialog. It then follows the first comment to the reply page and
 * posts a reply through its popup. Each wait goes through EventsBackend.await, which idles the
 * main looper until the server's answer has come back. tearDown destroys the recorded pages before
 * stopping the backend.
 */
package com.elsanex.toyo.function.event.view

import android.app.Application
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.umeng.pro.CommentDialogFragment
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

/**
 * Commenting on an activity from its page, then replying to the comment on its reply page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventCommentTest {

    private lateinit var backend: EventsBackend
    private lateinit var token: String

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
        // signIn also saves the user in UserManager, so the screens opened later send this token
        // with no login screen in between.
        token = backend.signIn("13800000002", "小红")["token"] as String
    }

    // The event page stays on the app's event bus until it is destroyed, and would take later
    // tests' posts: close it as the app would.
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        backend.stop()
    }

    @Test
    fun commentThenReply() {
        val page = Robolectric.buildActivity(MainActActivity::class.java,
                Intent().putExtra("extra_event_url", backend.eventJson("3001", token))).setup().also { opened += it }.get()
        val comments = page.findViewById<RecyclerView>(R.id.rvComments).adapter as CommentAdapter

        page.findViewById<AppCompatTextView>(R.id.tvPost).performClick()
        // The dialog is added after the click has been handled, so the fragment is looked up only
        // once await has seen its tag.
        EventsBackend.await { page.supportFragmentManager.findFragmentByTag("CommentDialogFragment") != null }
        val dialog = page.supportFragmentManager.findFragmentByTag("CommentDialogFragment") as CommentDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.edit_content).setText("终点的风景很好")
        dialog.requireView().findViewById<TextView>(R.id.btnCommit).performClick()
        // The comment list is filled from the server's answer, so the assertion waits until
        // exactly one row is in the adapter's data.
        EventsBackend.await { comments.data.size == 1 }
        assertEquals("终点的风景很好", comments.data[0].content)

        // Invokes the adapter's click listener for row 0 directly instead of clicking a bound row;
        // the page answers by starting the reply activity, which Robolectric records rather than
        // launching.
        comments.onItemClickListener.onItemClick(comments, page.findViewById(R.id.rvComments), 0)
        val replyIntent = shadowOf(page).nextStartedActivity
        val replyPage = Robolectric.buildActivity(EventCommentReplyActivity::class.java, replyIntent).setup().get()
        replyPage.findViewById<android.view.View>(R.id.tv_reply1).performClick()
        // The reply input is a PopupWindow, not a dialog or fragment, so it is reached through the
        // application shadow's latest popup.
        EventsBackend.await { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow != null }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.edit_content).setText("同去")
        popup.findViewById<TextView>(R.id.tvSendComment).performClick()
        val replies = replyPage.findViewById<RecyclerView>(R.id.rvList).adapter as CommentReplyAdapter
        // The reply page's list fills from the server's answer, so the check waits until it holds
        // one reply.
        EventsBackend.await { replies.data.size == 1 }
        assertEquals("同去", replies.data[0].content)
    }
}
