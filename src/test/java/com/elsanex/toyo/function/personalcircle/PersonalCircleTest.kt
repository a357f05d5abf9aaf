/*
 * Drives the personal circle screens under Robolectric against a HomeBackend test server signed in
 * as one user. Tests open the circle list (hosted in a CircleListFragment), a circle's detail, the
 * create and post-words screens and the replies screen, usually by building the next activity from
 * the intent the previous screen started. Server data is prepared with direct route calls or by
 * editing the server's user store, and every check polls with HomeBackend.await until the list
 * data or the shown text matches.
 */
package com.elsanex.toyo.function.personalcircle

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.personalcircle.activity.CreatePersonalCircleActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleDetailActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCirclePostWordsActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleWordsReplyActivity
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleDynamic
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleItem
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleWords
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.umeng.pro.CircleListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import org.robolectric.annotation.Config

/**
 * Personal circles: the circle list opens a circle, whose detail shows its owner's posts; a member
 * leaves words in it, which its words tab then shows, the words' replies list and delete, and its
 * members tab shows the members' ages. A circle the user creates shows in the open list.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalCircleTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend
    /**
     * Token of the signed-in user, used for the direct server calls that join circles, reply and
     * find the user in the store.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        token = backend.signIn("13800000301", "小周")["token"] as String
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
     * Returns the detail's list, not the activity; callers reach the activity through the list's
     * context.
     */
    private fun openDetail(cid: String): RecyclerView {
        val intent = android.content.Intent(app, PersonalCircleDetailActivity::class.java).putExtra("cid", cid)
        val detail = Robolectric.buildActivity(PersonalCircleDetailActivity::class.java, intent).setup().get()
        return detail.findViewById(R.id.rvList)
    }

    @Test
    fun aCircleOfTheListOpensWithItsOwnersPosts() {
        val screen = Robolectric.buildActivity(PersonalCircleActivity::class.java).setup().get()
        // The list lives in the first CircleListFragment the activity attached, so the view is
        // looked up in that fragment.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<CircleListFragment>().first()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { rows<PersonalCircleItem>(list).isNotEmpty() }
        // The two circles already on the test server, in the order it answers.
        assertEquals(listOf("晨走老王", "山野小林"), rows<PersonalCircleItem>(list).map { it.username })

        val adapter = list.adapter as BaseQuickAdapter<*, *>
        adapter.onItemClickListener.onItemClick(adapter, list, 0)
        val opened = shadowOf(screen).nextStartedActivity
        // Row 0's click starts the detail with that circle's id.
        assertEquals("301", opened.getStringExtra("cid"))

        // The detail is opened again from the id alone; the intent above only checked which id the
        // row passes.
        val posts = openDetail("301")
        HomeBackend.await { rows<PersonalCircleDynamic>(posts).isNotEmpty() }
        assertEquals(listOf("今早断桥人不多，湖面有雾"), rows<PersonalCircleDynamic>(posts).map { it.subject })
    }

    @Test
    fun aCreatedCircleShowsInTheOpenList() {
        val screen = Robolectric.buildActivity(PersonalCircleActivity::class.java).setup().get()
        val list = screen.supportFragmentManager.fragments.filterIsInstance<CircleListFragment>().first()
                .requireView().findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { rows<PersonalCircleItem>(list).isNotEmpty() }
        // The add button starts the create screen, which is built from that intent below.
        screen.findViewById<android.view.View>(R.id.addPersonalCircle).performClick()
        val create = Robolectric.buildActivity(CreatePersonalCircleActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        create.findViewById<EditText>(R.id.etTitle).setText("周末慢走")
        create.findViewById<EditText>(R.id.etIntro).setText("每周六早上西湖边")
        create.findViewById<TextView>(R.id.tvPost).performClick()
        // The same list instance gets the new circle, so the open list reloads after the circle is
        // created.
        HomeBackend.await { rows<PersonalCircleItem>(list).any { it.title == "周末慢走" } }
    }

    @Test
    @Config(qualifiers = "h1000dp") // a screen that holds two of the drafted reply rows
    fun aMemberLeavesWordsThatTheCircleShows() {
        // Joins circle 302 first, so the words are posted by a member.
        backend.get("SelfCircle/joinCircle", "token" to token, "cid" to "302")
        val intent = android.content.Intent(app, PersonalCirclePostWordsActivity::class.java).putExtra("cid", "302")
        val post = Robolectric.buildActivity(PersonalCirclePostWordsActivity::class.java, intent).setup().get()
        post.findViewById<EditText>(R.id.content).setText("周日一起走九溪吗")
        post.findViewById<TextView>(R.id.right_title).performClick()
        // The post screen closes once the server has taken the words.
        HomeBackend.await { post.isFinishing }

        val detail = openDetail("302")
        val words = (detail.context as PersonalCircleDetailActivity).findViewById<TextView>(R.id.tvTabWords)
        words.performClick()
        // The list holds more than one kind of row, so only the words entries are kept.
        HomeBackend.await { rows<Any>(detail).filterIsInstance<PersonalCircleWords>().isNotEmpty() }
        assertEquals(listOf("周日一起走九溪吗"), rows<Any>(detail).filterIsInstance<PersonalCircleWords>().map { it.content })

        // the words' replies show a row each, and one's own reply goes with 删除
        val words0 = rows<Any>(detail).indexOfFirst { it is PersonalCircleWords }
        // Two replies to the words, "好0" and "好1", both by the signed-in user, so both count as
        // one's own.
        repeat(2) { backend.get("SelfCircle/CircleReply", "token" to token, "comment_id" to (rows<Any>(detail)[words0] as PersonalCircleWords).comment_id, "content" to "好$it") }
        (detail.adapter as BaseQuickAdapter<*, *>).let { it.onItemClickListener.onItemClick(it, detail, words0) }
        // Built from the intent the words row's click started.
        val replies = Robolectric.buildActivity(PersonalCircleWordsReplyActivity::class.java,
                shadowOf(detail.context as PersonalCircleDetailActivity).nextStartedActivity).setup().get().findViewById<RecyclerView>(R.id.rvList)
        // Collects the delete views of the rows laid out right now; the h1000dp screen lays out
        // both reply rows at once.
        fun shown() = (0 until replies.childCount).mapNotNull { replies.getChildAt(it).findViewById<TextView>(R.id.tv_del) }
        HomeBackend.await { shown().size == 2 }
        assertEquals("删除" to true, shown()[0].text.toString() to shown()[0].isShown)
        // Deleting the first row's reply, "好0", leaves only "好1" in the data.
        shown()[0].performClick()
        HomeBackend.await { rows<CommentReply>(replies).size == 1 }
        assertEquals(listOf("好1"), rows<CommentReply>(replies).map { it.content })

        // the members tab: the owner and the member, with their ages (the member's from the birthday they set)
        backend.server.store().userByToken(token)["user_birthday"] = LocalDate.now().minusYears(30).toString()
        (detail.context as PersonalCircleDetailActivity).findViewById<TextView>(R.id.tvTabMembers).performClick()
        // The owner's age comes from the test server's data; the member's birthday, set to 30
        // years before today in the store just above, gives "30岁".
        HomeBackend.await { HomeBackend.texts(detail).containsAll(listOf("28岁", "30岁")) }
    }
}
