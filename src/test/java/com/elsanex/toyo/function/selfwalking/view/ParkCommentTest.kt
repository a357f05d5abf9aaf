/*
 * Signs a user in through EventsBackend, reads parks and stored comments straight from its HTTP
 * endpoints, and drives the park screens under Robolectric. Each assertion therefore checks both
 * what the screen shows and what the server kept. The backend is built before and stopped after
 * every test, and each test signs its own user in before opening a screen.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.selfwalking.bean.CityPark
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
import java.net.URLEncoder

/**
 * A park's page (as the park list opens it): the comment button opens the input, and the posted
 * comment is kept by the server and shows in the page's comment list; a comment's reply page shows
 * the comment above its replies.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParkCommentTest {

    /**
     * Made anew in setUp and stopped in tearDown, so each test talks to its own backend instance.
     */
    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun commentOnAPark() {
        val token = backend.signIn("13800000021", "阿湖")["token"] as String
        // The city is URL-encoded because the query string is built by hand; parks[0] needs the
        // city to have at least one park.
        val parks = backend.get("walk/parklist", "city=${URLEncoder.encode("杭州市", "UTF-8")}&token=$token").getAsJsonArray("data")
        val park = GsonKit.jsonToBean(parks[0].toString(), CityPark::class.java)

        // The park goes in under the same extra key the park list uses, so the page reads it as it
        // would in the app.
        val page = Robolectric.buildActivity(ParkDetailActivity::class.java, Intent().putExtra("city_park", park)).setup().get()
        page.findViewById<View>(R.id.tvComment).performClick()
        val app = RuntimeEnvironment.getApplication()
        // The input is a popup window shown after the click, so the test polls until the latest
        // popup is up before reading its content view.
        EventsBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        val input = shadowOf(app).latestPopupWindow.contentView
        input.findViewById<EditText>(R.id.comment_edittext).setText("湿地的步道很好走")
        input.findViewById<View>(R.id.comment_publish).performClick()

        val comments = page.findViewById<RecyclerView>(R.id.rvList).adapter as CommentAdapter
        // Posting is asynchronous; waiting for exactly one row also checks that the comment is not
        // listed twice.
        EventsBackend.await { comments.data.size == 1 }
        assertEquals("湿地的步道很好走", comments.data[0].content)
        // The server's own list for the same park must hold exactly one comment, which relies on
        // the park having had none before this test.
        val kept = backend.get("walk/CommentList", "park_id=${park.id}&page=1&token=$token").getAsJsonArray("data")
        assertEquals(1, kept.size())
    }

    @Test
    fun theReplyPageShowsTheComment() {
        backend.signIn("13800000022", "阿溪")
        // Only the id, user name and text are set; the reply page gets the comment as JSON under
        // the extra key it reads.
        val comment = NormalComment(comment_id = "1", username = "阿湖", content = "湿地的步道很好走")
        val replies = Robolectric.buildActivity(ParkCommentReplyActivity::class.java,
                Intent().putExtra("extra_counseling_comment_info", GsonKit.objectToJson(comment))).setup().get()
        // The header must be visible and carry the comment's text before any replies load.
        val header = replies.findViewById<View>(R.id.event_comment_new)
        assertEquals(View.VISIBLE, header.visibility)
        assertEquals("湿地的步道很好走", header.findViewById<TextView>(R.id.new_content).text.toString())
    }
}
