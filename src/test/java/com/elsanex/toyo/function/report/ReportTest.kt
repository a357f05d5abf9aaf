/*
 * Drives the report screen under Robolectric against a PeopleBackend test server, signed in as one
 * registered user. One test reaches the screen through the profile's more-actions popup, picks a
 * reason and adds a note; the other starts it through ReportActivity.start from a bare activity
 * and taps submit twice. Each test waits for the screen to finish, then reads the filed reports
 * from the server's store through PeopleRoutes.reports.
 */
package com.elsanex.toyo.function.report

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.PeopleRoutes
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.pop.PersonPopup
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.person.view.UserProfileActivity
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
 * Reporting a user from their profile's menu: the report screen lists the reasons, the chosen
 * reason and a note are sent to report/addReport, and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportTest {

    private lateinit var backend: PeopleBackend

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        // Registers the reporting user and signs in as them.
        backend.signIn(backend.register("13800000031", "小明"))
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun reportWithAReasonReachesTheBackend() {
        val other = backend.register("13800000032", "骗子")
        // the report row of the profile's more-actions menu
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
                Intent().putExtra("extra_user_uid", other["uid"] as String)).setup().get()
        // The popup is built directly for the profile instead of being opened with the more
        // button; the two -1 arguments are passed as they stand.
        val menu = PersonPopup(profile, -1, -1)
        // Binds the popup to the reported user, with false as the first argument.
        menu.bindUser(false, other["uid"] as String)
        menu.getContentView().findViewById<View>(R.id.tv_report).performClick()
        // Built from the intent the report row started.
        val screen = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()

        val reasons = screen.findViewById<RecyclerView>(R.id.recyclerView)
        PeopleBackend.await { (reasons.adapter?.itemCount ?: 0) > 0 }
        // The reason at position 1 is read before the click, so the filed report can be matched
        // against it.
        val reason = (reasons.adapter as ReportTypeAdapter).data[1]
        (reasons.adapter as ReportTypeAdapter).onItemClickListener.onItemClick(reasons.adapter as ReportTypeAdapter, reasons, 1)
        PeopleBackend.await { screen.findViewById<EditText>(R.id.etContent) != null }
        screen.findViewById<EditText>(R.id.etContent).setText("冒充客服要钱")
        screen.findViewById<View>(R.id.btnSubmit).performClick()

        PeopleBackend.await { screen.isFinishing }
        // single() fails unless exactly one report was filed.
        val report = PeopleRoutes.reports(backend.server.store()).single()
        // The report names the reported user's uid as its target.
        assertEquals(other["uid"], report["tuid"])
        assertEquals(reason, report["reason"])
        assertEquals("冒充客服要钱", report["content"])
    }

    @Test
    fun aSecondTapOnSubmitFilesNoSecondReport() {
        val other = backend.register("13800000033", "刷屏号")
        // A bare activity, only to start the report screen from.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Starts the report screen for a user report on the other user.
        ReportActivity.start(host, ReportBean("user", other["uid"] as String, other["uid"] as String), "user")
        val screen = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val reasons = screen.findViewById<RecyclerView>(R.id.recyclerView)
        PeopleBackend.await { (reasons.adapter?.itemCount ?: 0) > 0 }
        (reasons.adapter as ReportTypeAdapter).onItemClickListener.onItemClick(reasons.adapter as ReportTypeAdapter, reasons, 0)
        PeopleBackend.await { screen.findViewById<View>(R.id.btnSubmit) != null }

        // tapped again before the answer comes
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        // The second tap comes before the answer to the first.
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        PeopleBackend.await { screen.isFinishing }
        // Gives a late second request time to reach the server, and idling the main looper runs
        // any callbacks it queued, so the count below includes it.
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Only one report was filed for the two taps.
        assertEquals(1, PeopleRoutes.reports(backend.server.store()).size)
    }
}
