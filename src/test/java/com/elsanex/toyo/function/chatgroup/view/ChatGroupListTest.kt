/*
 * Walks the group chat screen against HomeBackend. The test signs in, opens MainActivity and calls
 * ChatGroupActivity.start from it. It builds that screen from the recorded intent, switches the
 * pager to its second page and reads the first two rows of the fragment whose type argument is
 * "1". Tapping the first row records another intent, from which ChatGroupMemberActivity is built
 * before its member names are compared. Each screen is built from the intent the previous one
 * started, so the steps must run in this order.
 */
package com.elsanex.toyo.function.chatgroup.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elsanex.toyo.R
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The group chats screen: the groups the user is not in yet are listed with their sizes
 * (ChatGroup/getChatGroupList), and a group opens its members (ChatGroup/getMemberList).
 */
@RunWith(RobolectricTestRunner::class)
class ChatGroupListTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        // Called before MainActivity is built, on the same application instance the backend was
        // created with.
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun groupListOpensTheMembersOfAGroup() {
        backend.signIn("13800000404", "晴天")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ChatGroupActivity.start(main)
        val screen = Robolectric.buildActivity(ChatGroupActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1

        // The second tab: the groups the user has not joined.
        fun otherGroups(): RecyclerView? = screen.supportFragmentManager.fragments.filterIsInstance<ChatGroupFragment>()
                .firstOrNull { it.arguments?.getString("type") == "1" && it.isResumed }?.view?.findViewById(R.id.rvList)
        // The type-"1" fragment may not be resumed yet, or may have no laid-out rows. Polling for
        // more than two items and more than two attached children guarantees that getChildAt(0)
        // and getChildAt(1) exist.
        HomeBackend.await { otherGroups()?.let { it.adapter!!.itemCount > 2 && it.childCount > 2 } == true }
        val list = otherGroups()!!
        // The flattened list has two entries, so each of the first two rows must yield exactly one
        // text.
        assertEquals(listOf("城市徒步一群3", "西溪周末群1"), (0..1).flatMap { HomeBackend.texts(list.getChildAt(it)) })

        list.getChildAt(0).performClick()
        // The row click records a started intent on the group screen; building the member activity
        // from that intent carries the chosen group over.
        val members = Robolectric.buildActivity(ChatGroupMemberActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val rows = members.findViewById<RecyclerView>(R.id.rvMembers).adapter as UsersAdapter
        HomeBackend.await { rows.data.isNotEmpty() }
        assertEquals(listOf("山野", "小溪", "阿远"), rows.data.map { it.username })
    }
}
