/*
 * Checks the three tabs of FollowActivity against HomeBackend. Users and follow relations are
 * created by calling the Attention route directly before the screen is built. Each tab's
 * FollowFragment is found by its extra_business_type argument and read through its adapter's data.
 * Tabs other than the first one shown load only when the pager turns to them, so each assertion
 * waits after setting currentItem.
 */
package com.elsanex.toyo.function.follow.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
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

/**
 * My follows (FollowActivity, from the "我的" page): the users I follow, the latest first; those
 * who follow me; and those we both follow, each with the follow status between us.
 */
@RunWith(RobolectricTestRunner::class)
class MyFollowsTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theUsersIFollowAndWhoFollowMeShow() {
        val users = listOf("13800001601" to "老杨", "13800001602" to "阿紫").map { (phone, name) ->
            (backend.signIn(phone, name) as MutableMap<String, Any>).also { it["sex"] = "1" }
        }
        val me = backend.signIn("13800001603", "小北")
        for (user in users) {
            // The third user follows both others, and the second follows back, so exactly one pair
            // follows each other.
            backend.get("Attention/Attention", "token" to me["token"] as String, "tid" to user["uid"] as String)
        }
        backend.get("Attention/Attention", "token" to users[1]["token"] as String, "tid" to me["uid"] as String)

        val screen = Robolectric.buildActivity(FollowActivity::class.java).setup().get()
        // Returns an empty list while the fragment for that type has not been created, so await
        // can poll it without failing.
        fun shown(type: Int): List<User> {
            val page = screen.supportFragmentManager.fragments.filterIsInstance<FollowFragment>()
                    .firstOrNull { it.requireArguments().getInt("extra_business_type") == type } ?: return emptyList()
            return (page.requireView().findViewById<RecyclerView>(R.id.rvUsers).adapter as BaseQuickAdapter<*, *>).data.map { it as User }
        }
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        // It opens on the second tab (both ways); the others load when the user turns to them.
        HomeBackend.await { shown(3).isNotEmpty() }
        assertEquals(listOf("阿紫"), shown(3).map { it.username })
        pager.currentItem = 0
        HomeBackend.await { shown(1).isNotEmpty() }
        // Type 1 lists the followed users with the later follow first; the mutual pair reports
        // status 3 and the one-way follow reports 1.
        assertEquals(listOf("阿紫" to 3, "老杨" to 1), shown(1).map { it.username to it.followStatus })
        pager.currentItem = 2
        HomeBackend.await { shown(2).isNotEmpty() }
        // Type 2 holds only the user who follows back.
        assertEquals(listOf("阿紫"), shown(2).map { it.username })
    }
}
