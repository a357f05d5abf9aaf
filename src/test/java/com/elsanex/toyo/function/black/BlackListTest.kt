/*
 * Drives the blacklist screen against an in-process PeopleBackend. setUp registers and signs in
 * one user; each test then blocks other users through UserManager, opens BlackActivity and polls
 * its BlackAdapter until the expected rows arrive. The first test removes the only row through an
 * item click and the 确定 dialog action. The second replaces the server's BlackList route with a
 * wrapper that fails the first request for page 2, then checks that tapping the failed load-more
 * row asks for that page again. tearDown stops the backend after every test.
 */
package com.elsanex.toyo.function.black

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.person.view.PeopleBackend
import me.valmetor.base.base.SimBaseCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Blocking a user (user/blackuser, as the profile's menu does) puts them on the blacklist screen
 * (user/BlackList); removing them there (user/DelBlackUser) takes them off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlackListTest {

    /**
     * Created again before each test; the second test adds a route to the server it holds.
     */
    private lateinit var backend: PeopleBackend

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        backend.signIn(backend.register("13800000021", "小明"))
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun blockedUserIsListedAndCanBeRemoved() {
        val other = backend.register("13800000022", "讨厌鬼")
        var blocked = false
        // blackUser is asynchronous: the flag is set only in onSuccess and polled just below, so
        // the blacklist screen is not opened before the block has completed.
        UserManager.instance.blackUser(other["uid"] as String, object : SimBaseCallBack<Boolean>() {
            override fun onSuccess() {
                blocked = true
            }
        })
        PeopleBackend.await { blocked }

        val screen = Robolectric.buildActivity(BlackActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        val adapter = list.adapter as BlackAdapter
        // The list loads after setup returns, so the test polls for exactly one row instead of
        // reading the adapter at once.
        PeopleBackend.await { adapter.data.size == 1 }
        assertEquals("讨厌鬼", adapter.data[0].username)

        // The click on row 0 raises a confirmation; tapping 确定 sends the removal, after which the
        // adapter must become empty.
        adapter.onItemClickListener.onItemClick(adapter, list, 0)
        PeopleBackend.tapDialogAction("确定")
        PeopleBackend.await { adapter.data.isEmpty() }
    }

    @Test
    fun aFailedNextPageIsAskedForAgain() {
        // Eleven users are blocked, e.g. i = 1 gives the phone "13900000001". Ten rows arrive
        // first, so the eleventh can only come from a second page.
        for (i in 1..11) {
            val other = backend.register("139000000%02d".format(i), "拉黑$i")
            var blocked = false
            UserManager.instance.blackUser(other["uid"] as String, object : SimBaseCallBack<Boolean>() {
                override fun onSuccess() {
                    blocked = true
                }
            })
            PeopleBackend.await { blocked }
        }
        // the server fails the second page once
        val blackList = BackendServer::class.java.getDeclaredMethod("route", String::class.java)
                .apply { isAccessible = true }.invoke(backend.server, "user/BlackList") as BackendServer.Route
        // route is private, so the original BlackList handler is fetched by reflection before add
        // replaces it, and the wrapper delegates to it.
        var failed = 0
        // The post-increment makes only the first page-2 request throw (failed goes 0 to 1). Later
        // page-2 requests, and every other page, go to the original route.
        backend.server.add("user/BlackList") { r ->
            if (r.param("page") == "2" && failed++ == 0) throw IllegalStateException("down") else blackList.answer(r)
        }

        val screen = Robolectric.buildActivity(BlackActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        val adapter = list.adapter as BlackAdapter
        PeopleBackend.await { adapter.data.size == 10 }
        // Bringing the load-more row into view triggers the page-2 request. The wait needs both
        // the single failure and the adapter leaving its loading state.
        list.scrollToPosition(adapter.loadMoreViewPosition)
        PeopleBackend.await { failed == 1 && !adapter.isLoading }

        // a tap on the failed row asks for the second page again
        PeopleBackend.await { list.findViewHolderForAdapterPosition(adapter.loadMoreViewPosition) != null }
        // The retry passes through the wrapper, so the eleventh user appears at index 10.
        list.findViewHolderForAdapterPosition(adapter.loadMoreViewPosition)!!.itemView.performClick()
        PeopleBackend.await { adapter.data.size == 11 }
        assertEquals("拉黑11", adapter.data[10].username)
    }
}
