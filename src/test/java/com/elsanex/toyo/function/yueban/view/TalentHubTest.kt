/*
 * Drives the talent hub in Robolectric against a HomeBackend whose server store seeds users and
 * tokens and whose get calls reach the same endpoints the app uses. It also checks that an apply
 * dialog can be closed at once without breaking its screen. Each test builds screens in the order
 * a user reaches them, taking each screen's intent from the one before it through
 * nextStartedActivity. Every controller goes into opened so tearDown can take the screens down,
 * newest first, before the backend stops. Screen data arrives asynchronously, so checks wait in
 * HomeBackend.await before asserting.
 */
package com.elsanex.toyo.function.yueban.view

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HikingActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.main.view.MainFragment2
import com.elsanex.toyo.function.person.view.PeopleBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The hiking talents (同城达人), as the home page's "达人" menu opens them: the users who
 * started a companion activity and the certified talents; a talent's page opens from the list.
 */
@RunWith(RobolectricTestRunner::class)
class TalentHubTest {

    private lateinit var backend: HomeBackend
    /**
     * Every activity controller a test builds, in the order built; tearDown walks it in reverse so
     * a screen goes down before the one that opened it.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        // Run in setUp, before any activity is built, so the screens find the grants already in
        // place when they start.
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() {
        // the hub's lists stay subscribed to the list-refresh events until their screen is gone
        opened.reversed().forEach { it.pause().stop().destroy() }
        // Stopped only after the screens are destroyed, so no screen is still sending requests to
        // a backend that is gone.
        backend.stop()
    }

    @Test
    fun theTalentHubListsTheTalents() {
        val talent = backend.server.store().addUser("13800000601", "阿杰", "pw")
        val token = backend.server.store().issueToken(talent)
        // Epoch seconds. The activity starts one day ahead (now + 86400) and ends an hour after
        // that (now + 90000), so it is still open to sign-ups.
        val now = System.currentTimeMillis() / 1000
        backend.get("EventWall/initiateEvent", "token" to token, "title" to "周六九溪徒步", "subject" to "慢走",
                "place" to "九溪", "starttime" to "${now + 86_400}", "endtime" to "${now + 90_000}", "img" to "", "phone" to "")
        // a talent the operator certified, who posted nothing
        backend.server.store().addUser("13800000603", "老周", "pw")["yuebanCertificatinStatus"] = "1"
        // The signed-in viewer is a third user who neither started an activity nor is certified,
        // so the list must not contain them.
        backend.signIn("13800000602", "小林")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        // The home menu fills in asynchronously, so the test waits until a "达人" entry exists;
        // findText below would return null before then, and the !! would fail the test.
        HomeBackend.await { home.view?.findViewById<LinearLayout>(R.id.menuGroup)?.let { HomeBackend.texts(it).contains("达人") } == true }
        PeopleBackend.findText(home.requireView().findViewById(R.id.menuGroup), "达人")!!.performClick()

        // The click on the menu started the hub; its intent is read back from main and used to
        // build the hub.
        val hub = Robolectric.buildActivity(HikingActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { opened += it }.get()
        // the first tab, 同城达人
        val tab = { hub.supportFragmentManager.fragments.filterIsInstance<YuebanActFragment>().firstOrNull { it.arguments?.getInt("actType") == 2 } }
        // The tab fragment is found again on each poll, because it may not exist or have a view
        // until the hub's pager creates it.
        HomeBackend.await { tab()?.view != null }
        val talents = tab()!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { (talents.adapter as? UsersAdapter)?.data?.isNotEmpty() == true }
        // The exact order matters: the user who started an activity comes first, then the
        // certified user who posted nothing.
        assertEquals(listOf("阿杰", "老周"), (talents.adapter as UsersAdapter).data.map { it.username })

        // A talent's page, opened from the list: a visitor gets no mass-message button (the owner's, on the fans tab).
        val rows = talents.adapter as UsersAdapter
        // The listener is called directly with position 0, the first row, so no layout pass is
        // needed to produce a clickable row view.
        rows.onItemClickListener.onItemClick(rows, talents, 0)
        val page = Robolectric.buildActivity(YueBanTalentActivity::class.java, shadowOf(hub).nextStartedActivity).setup().also { opened += it }.get()
        HomeBackend.await { page.findViewById<TextView>(R.id.tv_name).text == "阿杰" }
        // isShown is false when the view or any parent is not visible, so the button counts as
        // hidden for a visitor either way.
        assertEquals(false, page.findViewById<View>(R.id.btn_send).isShown)
    }

    @Test
    fun theApplyDialogClosedAtOnceLeavesTheScreenStanding() {
        backend.signIn("13800000604", "小林")
        val apply = Robolectric.buildActivity(YueBanTalentApplyActivity::class.java).setup().also { opened += it }.get()
        apply.findViewById<View>(R.id.tvApply).performClick()
        // Runs the work the click posted to the main looper, which includes showing the dialog
        // under the tag read next.
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if no fragment has that tag, so the test fails here when the click did
        // not open the dialog.
        val dialog = apply.supportFragmentManager.findFragmentByTag("ApplyVMsgDialog") as ApplyVMsgDialog
        dialog.requireView().findViewById<View>(R.id.ibClose).performClick()
        // the keyboard's delayed opening comes after the dialog is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Null means the dialog fragment was removed, and reaching this line means the delayed
        // work after it did not crash the screen.
        assertEquals(null, apply.supportFragmentManager.findFragmentByTag("ApplyVMsgDialog"))
    }
}
