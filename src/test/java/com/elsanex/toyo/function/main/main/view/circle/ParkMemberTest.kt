/*
 * Opens the member screen of park 7 for a user who has not joined it and checks the members
 * already there. It then taps the join button and expects the user added as a third row and the
 * button to read 已参加. setUp creates two users directly in the server's store and joins each to
 * park 7 with its own issued token before signing in the test user. The list therefore starts with
 * exactly those two, in join order.
 */
package com.elsanex.toyo.function.main.main.view.circle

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

/** A park's member list (GreenwayPark/ParkUserList) and joining the park's group from it. */
@RunWith(RobolectricTestRunner::class)
class ParkMemberTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        for ((phone, name) in listOf("13800000811" to "老周", "13800000812" to "小林")) {
            // Each member gets a user and token from the store, and its joinPark request goes
            // straight to the server, not through any screen.
            val user = backend.server.store().addUser(phone, name, "pw")
            backend.get("GreenwayPark/joinPark", "token" to backend.server.store().issueToken(user), "park_id" to "7")
        }
        backend.signIn("13800000810", "阿兰")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theParksMembersAreListedAndTheUserJoins() {
        // The extras ParkMemberActivity.start puts in (a park the user has not joined).
        val opened = Intent(RuntimeEnvironment.getApplication(), ParkMemberActivity::class.java)
                .putExtra("parkId", "7").putExtra("isJoinPark", false).putExtra("needFaceCertify", false)
        val activity = Robolectric.buildActivity(ParkMemberActivity::class.java, opened).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        assertEquals(listOf("老周", "小林"), list.data.map { (it as User).username })

        val joinButton = activity.findViewById<TextView>(R.id.tvJoinExit)
        joinButton.performClick()
        // Joining must make the list grow to three. The joiner is expected as the last row, after
        // the two earlier members.
        HomeBackend.await { list.data.size == 3 }
        assertEquals("阿兰", (list.data[2] as User).username)
        assertEquals("已参加", joinButton.text.toString())
    }
}
