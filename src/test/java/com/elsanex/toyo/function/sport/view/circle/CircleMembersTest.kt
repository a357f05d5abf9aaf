/*
 * Opens a free, not-yet-joined circle's member page with the extras its starter puts in. It checks
 * the two members already in circle 101, then taps join and expects the signed-in user to be added
 * as a third row with an age worked out from the stored birthday.
 */
package com.elsanex.toyo.function.sport.view.circle

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.net.bean.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** A hiking circle's member list, as the circle's "成员" entry opens it (TuBu/CircleUserList). */
@RunWith(RobolectricTestRunner::class)
class CircleMembersTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000305", "阿兰")
        // The birthday is set exactly 30 years before today, so the age shown is "30" on whatever
        // day the test runs.
        backend.server.store().userBy("phone", "13800000305")["user_birthday"] = LocalDate.now().minusYears(30).toString()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCirclesMembersAreListed() {
        // The extras CircleMemberActivity.start puts in (a free circle, not joined).
        val opened = Intent(RuntimeEnvironment.getApplication(), CircleMemberActivity::class.java)
                .putExtra("extra_id", "101").putExtra("isJoinCircle", false).putExtra("circleType", "circle_type_free").putExtra("topicId", "")
        val activity = Robolectric.buildActivity(CircleMemberActivity::class.java, opened).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMembers).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        // These two members come from the backend's own data for circle 101.
        assertEquals(listOf("老周", "小林"), list.data.map { (it as User).username })

        // 加入圈子: the user is then listed after the operator's members, with their age.
        activity.findViewById<TextView>(R.id.tvJoinExit).performClick()
        HomeBackend.await { list.data.size == 3 }
        // Index 2 is the third row: the user who just joined, after the two existing members.
        assertEquals("阿兰" to "30", (list.data[2] as User).let { it.username to it.age })
    }
}
