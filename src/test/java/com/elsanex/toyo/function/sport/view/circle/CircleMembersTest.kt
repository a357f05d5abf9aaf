package com.elsanex.toyo.function.sport.view.circle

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
import org.robolectric.Shadows.shadowOf

/** A hiking circle's member list, as the circle's "成员" entry opens it (TuBu/CircleUserList). */
@RunWith(RobolectricTestRunner::class)
class CircleMembersTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000305", "阿兰")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCirclesMembersAreListed() {
        val app = RuntimeEnvironment.getApplication()
        CircleMemberActivity.start(app, "101", false)
        val opened = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CircleMemberActivity::class.java, opened).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMembers).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        assertEquals(listOf("老周", "小林"), list.data.map { (it as User).username })
    }
}
