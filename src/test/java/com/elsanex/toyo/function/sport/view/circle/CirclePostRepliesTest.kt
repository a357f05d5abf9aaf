/*
 * Drives a circle post from the home feed into its detail screen and adds a reply through the
 * reply popup. The author's post and first reply are made through the backend under the author's
 * token; another user then signs in and does everything else through the screens. A second test
 * rebuilds a circle page while its comment dialog is open and checks that it comes back with its
 * title.
 */
package com.elsanex.toyo.function.sport.view.circle

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.main.view.MainFragment2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A circle post's detail, opened from the home feed: the post on top, the replies others left
 * under it, and a reply the user writes in the reply popup added to them. A circle's page that is
 * rebuilt (the phone turned) while its post dialog is open comes back.
 */
@RunWith(RobolectricTestRunner::class)
class CirclePostRepliesTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        // Granted in setUp because the main screen the first test opens needs them.
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun thePostsDetailShowsItsRepliesAndANewOne() {
        val author = backend.signIn("13800001201", "老王")["token"] as String
        backend.get("TuBu/joinCircle", "token" to author, "cid" to "101")
        // A post has no pid; the reply below carries the new post's id as pid.
        backend.get("TuBu/CircleComment", "token" to author, "cid" to "101", "content" to "周六爬宝石山，有一起的吗", "multimedia_type" to "0")
        // The new post's id is read from the first row of page 1 of the circle's post list, the
        // only post the author made.
        val postId = backend.get("TuBu/CirclecommentList", "token" to author, "cid" to "101", "page" to "1")
                .getAsJsonArray("data")[0].asJsonObject["comment_id"].asString
        backend.get("TuBu/CircleComment", "token" to author, "pid" to postId, "content" to "早上七点北山街集合", "is_reply" to "0", "multimedia_type" to "0")
        // The reader is signed in after the author, so the screens act as the reader and the new
        // reply is the reader's.
        backend.signIn("13800001202", "小周")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails unless exactly one home fragment is present.
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        val feed = home.requireView().findViewById<RecyclerView>(R.id.dynamicRecyclerview)
        val posts = feed.adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { posts.data.isNotEmpty() }
        // The feed's click listener is called directly for row 0, so no laid-out row view is
        // needed.
        posts.onItemClickListener.onItemClick(posts, feed, 0)
        val detail = Robolectric.buildActivity(CircleCommentReplyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val head = detail.findViewById<View>(R.id.top_comment)
        // The post's text appears only after the detail has loaded, so the test waits for it
        // before comparing.
        HomeBackend.await { head.findViewById<TextView>(R.id.new_content).text.isNotEmpty() }
        assertEquals("周六爬宝石山，有一起的吗", head.findViewById<TextView>(R.id.new_content).text.toString())
        val replies = detail.findViewById<RecyclerView>(R.id.rvList).adapter as CommentReplyAdapter
        HomeBackend.await { replies.data.isNotEmpty() }
        assertEquals(listOf("早上七点北山街集合"), replies.data.map { it.content })

        detail.findViewById<View>(R.id.tv_reply1).performClick()
        HomeBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(app).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.et_content).setText("算我一个")
        popup.findViewById<View>(R.id.tvCommit).performClick()
        // The popup's reply is added after the existing one, so the list grows to two.
        HomeBackend.await { replies.data.size == 2 }
        assertEquals(listOf("早上七点北山街集合", "算我一个"), replies.data.map { it.content })
        // The new reply carries the reader's name, not the author's.
        assertEquals("小周", replies.data[1].username)
    }

    @Test
    fun aCirclesPageTurnedWithItsPostDialogOpenComesBack() {
        backend.signIn("13800001203", "小周")
        val opened = Intent(app, TubuCircleActivity::class.java).putExtra("extra_id", "101").putExtra("extra_title", "西湖徒步圈")
        val page = Robolectric.buildActivity(TubuCircleActivity::class.java, opened).setup()
        page.get().findViewById<View>(R.id.flComment).performClick()
        // The comment dialog is a fragment with this tag; recreate() saves the page's state while
        // it is attached.
        HomeBackend.await { page.get().supportFragmentManager.findFragmentByTag("CommentDialogFragment") != null }

        // the page's state is saved, then it is destroyed and built again
        page.recreate()
        // The rebuilt page shows the title from the intent extras again.
        assertEquals("西湖徒步圈", page.get().findViewById<TextView>(R.id.toolbar_title).text.toString())
    }
}
