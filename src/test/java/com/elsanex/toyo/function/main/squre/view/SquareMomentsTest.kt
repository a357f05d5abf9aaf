/*
 * Checks the square's moment feeds, a moment's detail and topic pages under Robolectric against
 * HomeBackend. setUp seeds the server: an author posts one moment, then a viewer signs in, follows
 * the author and likes moment 80001, so the viewer is the last one signed in. The feed helper
 * builds HomeMomentActivity for a businessType and pulls the adapter out of its single
 * MomentFragment. It waits for rows, and contents maps those rows to their CircleItem text so
 * whole lists can be compared. Detail screens are rebuilt from the intent the feed screen
 * recorded, and failures are simulated by replacing a server endpoint with a throwing handler.
 */
package com.elsanex.toyo.function.main.squre.view

import android.app.Application
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.squre.view.topic.MineTopicDiscussActivity
import com.elsanex.toyo.function.main.squre.view.topic.TopicDetailActivity
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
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
 * The square's moments: the city's feed, the recommended one (most liked first) and the followed
 * one (HomeMomentActivity 1, 2, 3); a moment's detail, where the user's comment is added to its
 * comments; and a topic's page with its moments.
 */
@RunWith(RobolectricTestRunner::class)
class SquareMomentsTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        // The author's sign-in map supplies both the token used to post and the uid the viewer
        // then follows.
        val author = backend.signIn("13800001501", "山风")
        backend.get("square/insertSquare", "token" to author["token"] as String, "subject" to "北山街夜走，风很舒服", "multimedia_type" to "0")
        // The viewer signs in after the author's post, so the screens the tests build are the
        // viewer's.
        val viewer = backend.signIn("13800001502", "小雨")["token"] as String
        backend.get("Attention/Attention", "token" to viewer, "tid" to author["uid"] as String)
        // The class comment says the recommended feed puts the most liked first, so this like
        // decides which moment the feed-2 assertion expects at the top.
        backend.get("square/likeSquareComment", "token" to viewer, "tid" to "80001", "type" to "1")
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Returns the feed screen with its list adapter only after the first rows have arrived;
     * single() fails if the screen holds no MomentFragment or more than one.
     */
    private fun feed(type: Int): Pair<HomeMomentActivity, BaseQuickAdapter<*, *>> {
        val screen = Robolectric.buildActivity(HomeMomentActivity::class.java,
                Intent(app, HomeMomentActivity::class.java).putExtra("businessType", type)).setup().get()
        val list = screen.supportFragmentManager.fragments.filterIsInstance<MomentFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        return screen to list
    }

    private fun contents(list: BaseQuickAdapter<*, *>) = list.data.map { (it as CircleItem).content }

    @Test
    fun theCityRecommendedAndFollowedFeedsShow() {
        // Feed 1 must list the newly posted moment first, followed by the two moments already on
        // the server, in exactly this order.
        assertEquals(listOf("北山街夜走，风很舒服", "周六早上七点，北山街集合走宝石山，欢迎同城徒友。", "西湖夜走路线：断桥—白堤—苏堤，全程约6公里。"),
                contents(feed(1).second))
        assertEquals("西湖夜走路线：断桥—白堤—苏堤，全程约6公里。", contents(feed(2).second).first())
        // Feed 3 holds only the followed author's moment; the other moments in feed 1 must not
        // appear in it.
        assertEquals(listOf("北山街夜走，风很舒服"), contents(feed(3).second))
    }

    @Test
    fun aMomentsDetailTakesANewComment() {
        val (screen, list) = feed(1)
        // The row is clicked through the adapter's own listener with a null view, so no layout of
        // row 0 is needed to open its detail.
        list.onItemClickListener.onItemClick(list, null, 0)
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val comments = detail.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        detail.findViewById<EditText>(R.id.edit_content).setText("下周也去")
        detail.findViewById<TextView>(R.id.btnCommit).performClick()
        // The wait ends on the first comment row, and the assertion then requires it to be the
        // only one, holding the typed text.
        HomeBackend.await { comments.data.isNotEmpty() }
        assertEquals(listOf("下周也去"), comments.data.map { (it as CommentInfoBean.DataBean).comment_content })
    }

    @Test
    fun aCommentThatFailedToSendCanBeSentAgain() {
        val (screen, list) = feed(1)
        list.onItemClickListener.onItemClick(list, null, 0)
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The endpoint is replaced only after the detail has loaded, so the page itself loads and
        // only sending the comment fails.
        backend.server.add("square/addSquareComment") { throw IllegalStateException("server down") }
        val send = detail.findViewById<TextView>(R.id.btnCommit)
        detail.findViewById<EditText>(R.id.edit_content).setText("下周也去")
        send.performClick()
        // The test waits until the send button is enabled, then checks that the typed text was
        // kept in the box rather than cleared, so it can be sent again.
        HomeBackend.await { send.isEnabled }
        assertEquals("下周也去", detail.findViewById<EditText>(R.id.edit_content).text.toString())
    }

    @Test
    fun aTopicsPageShowsItsHeadAndMoments() {
        val screen = Robolectric.buildActivity(TopicDetailActivity::class.java,
                Intent(app, TopicDetailActivity::class.java).putExtra("topicId", "201")).setup().get()
        val title = screen.findViewById<TextView>(R.id.toolbar_title)
        // The title comes from topic 201 once it loads, so this wait marks the topic's head as
        // loaded.
        HomeBackend.await { title.text.toString() == "西湖夜走路线" }
        val lists = screen.supportFragmentManager.fragments.filterIsInstance<MomentFragment>()
                .map { it.requireView().findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *> }
        // The page may hold more than one MomentFragment; all of them must have rows before the
        // first one is checked.
        HomeBackend.await { lists.all { it.data.isNotEmpty() } }
        assertEquals(listOf("西湖夜走路线：断桥—白堤—苏堤，全程约6公里。"), contents(lists.first()))
    }

    @Test
    fun myTopicDiscussionsPageOnToTheNextOnes() {
        val me = backend.signIn("13800001503", "话题达人")["token"] as String
        val posted = (1..12).map { "断桥边讨论第${it}条" }
        // Twelve discussions are posted to topic 201 so that there are more than the ten the first
        // wait asks for.
        posted.forEach { backend.get("Topic/insertSquare", "token" to me, "topic_id" to "201", "subject" to it, "multimedia_type" to "0") }
        // 我的 tab's 话题讨论 (MinePresenter.onMyTopicClick) opens it with no extras
        val screen = Robolectric.buildActivity(MineTopicDiscussActivity::class.java).setup().get()
        val rv = screen.supportFragmentManager.fragments.filterIsInstance<MomentFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.rvList)
        val list = rv.adapter as BaseQuickAdapter<*, *>
        // Ten or more rows means the first page is in; scrolling to the last row is what makes the
        // list load the remaining ones.
        HomeBackend.await { list.data.size >= 10 }
        rv.scrollToPosition(list.itemCount - 1)
        HomeBackend.await { list.data.size >= 12 }
        // Sorting both sides checks that all twelve arrive, each exactly once and with nothing
        // else, whatever order the server returns.
        assertEquals(posted.sorted(), contents(list).sorted())
    }
}
