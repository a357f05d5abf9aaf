/*
 * Drives a personal circle's detail screen under Robolectric against a HomeBackend test server.
 * Each test signs users in and calls server routes directly (joining circle 301, posting an
 * activity) to set up data, then opens PersonalCircleDetailActivity on one tab and waits for the
 * list to fill. The activity test follows the row click into the activity's own screen, where it
 * checks the formatted times and signs up; the members test checks the row data and the bound
 * views of the first row.
 */
package com.elsanex.toyo.function.personalcircle

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleActDetailActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleDetailActivity
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityItem
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A personal circle's activities and members: an activity a member posts to the circle shows in
 * its activities tab and opens with its times, and another user signs up for it; the members tab
 * lists the owner and who joined, each row with the member's name and age.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalCircleActivitiesTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // No one is signed in here; each test signs in the users it needs, and the last sign-in is
        // the session the screens use.
        backend = HomeBackend(app)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Returns the adapter's data list typed as T; the cast is unchecked, so a wrong T only fails
     * where an element is used.
     */
    private fun <T> rows(list: RecyclerView): List<T> {
        @Suppress("UNCHECKED_CAST")
        return (list.adapter as BaseQuickAdapter<T, *>).data
    }

    /**
     * Opens the detail screen for the circle id and clicks the TextView with the given id to
     * switch tabs.
     */
    private fun openTab(cid: String, tab: Int): PersonalCircleDetailActivity {
        val intent = Intent(app, PersonalCircleDetailActivity::class.java).putExtra("cid", cid)
        val detail = Robolectric.buildActivity(PersonalCircleDetailActivity::class.java, intent).setup().get()
        detail.findViewById<TextView>(tab).performClick()
        return detail
    }

    @Test
    fun anActivityPostedToTheCircleOpensWithItsTimesAndTakesSignUps() {
        // The poster's token is used for the direct server calls that follow.
        val poster = backend.signIn("13800000401", "小周")["token"] as String
        // The poster joins the circle before posting to it.
        backend.get("SelfCircle/joinCircle", "token" to poster, "cid" to "301")
        // Start time in epoch seconds, one day ahead: now 1,700,000,000 gives 1,700,086,400, and
        // the end 7,200 seconds (two hours) later is 1,700,093,600.
        val start = System.currentTimeMillis() / 1000 + 86_400
        backend.get("SelfCircle/initiateEvent", "token" to poster, "cid" to "301", "title" to "周六断桥夜走",
                "subject" to "慢走一圈", "place" to "断桥", "phone" to "", "starttime" to start.toString(),
                "endtime" to (start + 7_200).toString(), "img" to "[\"http://img.example/a.jpg\"]")

        // Switches the session to a second user, so it is someone other than the poster who signs
        // up below.
        backend.signIn("13800000402", "阿青")
        val detail = openTab("301", R.id.tvTabActivity)
        val list = detail.findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { rows<Any>(list).isNotEmpty() }
        assertEquals(listOf("周六断桥夜走"), rows<PersonalCircleActivityItem>(list).map { it.title })
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The item click listener is called directly with position 0 instead of tapping a laid-out
        // row.
        adapter.onItemClickListener.onItemClick(adapter, list, 0)
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(PersonalCircleActDetailActivity::class.java.name, opened.component?.className)

        // The screen is built from the very intent the row click started.
        val act = Robolectric.buildActivity(PersonalCircleActDetailActivity::class.java, opened).setup().get()
        val action = act.findViewById<TextView>(R.id.tvAction)
        // The sign-up label appears once the activity has loaded for a user who has not signed up.
        HomeBackend.await { action.text.toString() == "立即报名" }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        // The screen shows seconds as milliseconds, formatted with the JVM's default time zone, so
        // the expected text multiplies by 1000 and uses the same pattern.
        assertEquals(format.format(start * 1000), act.findViewById<TextView>(R.id.tvStartTime).text.toString())
        assertEquals(format.format((start + 7_200) * 1000), act.findViewById<TextView>(R.id.tvEndTime).text.toString())
        action.performClick()
        // After signing up, the button offers to leave the activity.
        HomeBackend.await { action.text.toString() == "退出活动" }
    }

    @Test
    fun aMemberRowShowsTheMembersName() {
        val token = backend.signIn("13800000403", "山里的风")["token"] as String
        backend.get("SelfCircle/joinCircle", "token" to token, "cid" to "301")
        val list = openTab("301", R.id.tvTabMembers).findViewById<RecyclerView>(R.id.rvList)
        // Waits for both rows in the data and for row 0 to be laid out, since its views are read
        // below.
        HomeBackend.await { rows<Any>(list).size == 2 && list.findViewHolderForAdapterPosition(0) != null }
        // The circle's owner, already on the test server, comes first and the user who just joined
        // second.
        assertEquals(listOf("晨走老王", "山里的风"), rows<PersonalCircleUser>(list).map { it.username })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("晨走老王", row.findViewById<TextView>(R.id.tv_username).text.toString())
        // The age is shown with the 岁 suffix.
        assertEquals("35岁", row.findViewById<TextView>(R.id.tv_age).text.toString())
    }
}
