/*
 * Checks the companion activity detail page against an EventsBackend. Another user starts an
 * activity through the initiateEvent endpoint and its tid is read back from EventList. A second
 * user then opens the page as a visitor, with extras saying it is neither their own nor applied
 * for. Joining and quitting are checked both on the action button's label and on the server's
 * is_apply flag. A separate test gives an activity that has already started and checks that the
 * button refuses sign-ups.
 */
package com.elsanex.toyo.function.yueban.view

import android.app.Application
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URLEncoder

/**
 * A companion (约伴) activity another user started: its detail page shows it, and the action
 * button joins it, then quits it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YuebanJoinTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Percent-encodes text for the hand-built query strings; the UTF-8 charset keeps the Chinese
     * titles and places intact.
     */
    private fun enc(text: String) = URLEncoder.encode(text, "UTF-8")

    @Test
    fun joinAndQuitAnotherUsersActivity() {
        val starter = backend.server.store().addUser("13800000003", "阿杰", "pw")
        val starterToken = backend.server.store().issueToken(starter)
        backend.get("EventWall/initiateEvent", "token=$starterToken&title=${enc("周六九溪徒步")}&subject=${enc("慢走")}&place=${enc("九溪")}" +
                "&starttime=${System.currentTimeMillis() / 1000 + 86_400}&endtime=${System.currentTimeMillis() / 1000 + 90_000}&img=&phone=")
        // The starter has exactly one activity, so entry 0 of acts is the one just created.
        val tid = backend.get("EventWall/EventList", "token=$starterToken").getAsJsonArray("acts")[0].asJsonObject["tid"].asString
        // signIn makes this second user the current one for the page and returns their token,
        // which is used later to read their own is_apply.
        val token = backend.signIn("13800000004", "小林")["token"] as String

        // The extras start the page in the visitor, not-yet-applied state, so the action button
        // first offers sign-up.
        val page = Robolectric.buildActivity(YuebanDetailActivity::class.java,
                Intent().putExtra("tid", tid).putExtra("isMyAct", false).putExtra("isApplied", false)).setup().get()
        val title = page.findViewById<AppCompatTextView>(R.id.tvTitle)
        val action = page.findViewById<AppCompatTextView>(R.id.tvAction)
        // The detail loads asynchronously; waiting for the title ensures the button's state comes
        // from the loaded activity.
        EventsBackend.await { title.text.toString() == "周六九溪徒步" }

        action.performClick()
        EventsBackend.await { action.text.toString() == "退出活动" }
        // Confirms the join reached the server: EventShow read with the visitor's token reports
        // is_apply "1".
        assertEquals("1", backend.get("EventWall/EventShow", "token=$token&tid=$tid").getAsJsonObject("act")["is_apply"].asString)

        // Keeps the join click and the quit click more than a second apart.
        Thread.sleep(1100)
        action.performClick()
        EventsBackend.await { action.text.toString() == "立即报名" }
        // After quitting, the server reports is_apply "0" again and the label is back to sign-up.
        assertEquals("0", backend.get("EventWall/EventShow", "token=$token&tid=$tid").getAsJsonObject("act")["is_apply"].asString)
    }

    @Test
    fun anActivityThatHasStartedTakesNoMoreSignUps() {
        val starter = backend.server.store().addUser("13800000003", "阿杰", "pw")
        val starterToken = backend.server.store().issueToken(starter)
        val now = System.currentTimeMillis() / 1000
        // Start is an hour in the past (now - 3600) and the end a day ahead, so the activity is
        // running and sign-up has closed.
        backend.get("EventWall/initiateEvent", "token=$starterToken&title=${enc("清晨龙井徒步")}&subject=${enc("慢走")}&place=${enc("龙井")}" +
                "&starttime=${now - 3_600}&endtime=${now + 86_400}&img=&phone=")
        val tid = backend.get("EventWall/EventList", "token=$starterToken").getAsJsonArray("acts")[0].asJsonObject["tid"].asString
        backend.signIn("13800000004", "小林")

        val page = Robolectric.buildActivity(YuebanDetailActivity::class.java,
                Intent().putExtra("tid", tid).putExtra("isMyAct", false).putExtra("isApplied", false)).setup().get()
        val title = page.findViewById<AppCompatTextView>(R.id.tvTitle)
        val action = page.findViewById<AppCompatTextView>(R.id.tvAction)
        EventsBackend.await { title.text.toString() == "清晨龙井徒步" }

        assertEquals("已截止报名", action.text.toString())
        // The button both shows the closed label and is disabled, so a tap cannot sign up.
        assertFalse(action.isEnabled)
    }
}
