/*
 * Opens the CP notices screen directly, with a title and a menu id, and waits for the two seeded
 * notices. It then taps the first one, which is unread, and checks both the screen and the server.
 * The badge is polled until it is gone because the mark-read call answers later. After that, the
 * list route is fetched over plain HTTP with the app's current token to confirm that notice 9101
 * now has status 1.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.tools.app.TokenManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

/**
 * The CP notices list the notices of one kind (message/message); tapping an unread one marks it
 * read (message/saveMsgStatus) and takes its unread mark away.
 */
@RunWith(RobolectricTestRunner::class)
class YuebuCpNotifiesTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000812", "看通知")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listsNoticesAndMarksOneRead() {
        val intent = Intent(RuntimeEnvironment.getApplication(), YuebuCpNotifiesActivity::class.java)
            .putExtra("extra_title", "系统通知").putExtra("extra_event_menu_id", "1")
        val page = Robolectric.buildActivity(YuebuCpNotifiesActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rvList)
        // Both conditions are needed, because the data can already hold two items before the
        // RecyclerView has laid out a holder for position 0.
        HomeBackend.await { (list.adapter as HomeItemAdapter).data.size == 2 && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val unread = row.findViewById<View>(R.id.tv_message_number)
        assertEquals(View.VISIBLE, unread.visibility)

        row.performClick()
        // unread is the same badge view, so the wait ends once the tap's server answer hides it.
        HomeBackend.await { unread.visibility == View.GONE }
        val answer = URL(backend.server.url() + "message/message?type_id=1&token=${TokenManager.getInstance().token}").readText()
        // The raw JSON is the assertion's message, so a failing run prints what the server
        // returned.
        assertTrue(answer, answer.contains("\"message_id\":\"9101\"") && answer.indexOf("\"message_status\":\"1\"") >= 0)
    }
}
