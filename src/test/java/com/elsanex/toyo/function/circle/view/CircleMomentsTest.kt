package com.elsanex.toyo.function.circle.view

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.google.android.material.tabs.TabLayout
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
 * Interest circles: the circle screen shows a tab per circle with that circle's moments, newest
 * first; a moment opens its detail, with its comments, where the user comments on it and whose
 * menu lets them report another's moment.
 */
@RunWith(RobolectricTestRunner::class)
class CircleMomentsTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend
    private lateinit var token: String

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        token = backend.signIn("13800000301", "阿梅")["token"] as String
    }

    @After
    fun tearDown() = backend.stop()

    /** The circle screen with the first circle's moments shown. */
    private fun openFirstCircle(): Pair<CircleActivity, MomentAdapter> {
        val activity = Robolectric.buildActivity(CircleActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.mTabLayout)
        HomeBackend.await { tabs.tabCount == 3 }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<CircleMomentFragment>().first()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvList).adapter as MomentAdapter
        HomeBackend.await { list.data.isNotEmpty() }
        return activity to list
    }

    @Test
    fun aCircleShowsItsMomentsNewestFirst() {
        val (activity, list) = openFirstCircle()
        val tabs = activity.findViewById<TabLayout>(R.id.mTabLayout)
        assertEquals(listOf("摄影", "美食", "读书"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("龙井村的茶园，一片新绿", "清晨的断桥，雾还没散"), list.data.map { it.content })
    }

    @Test
    fun aMomentsDetailShowsItsCommentsAndTakesANewOne() {
        val other = backend.server.store().addUser("13800000302", "小林", "pw")
        backend.get("circle/addSquareComment", "token" to backend.server.store().issueToken(other),
                "tid" to "60002", "pid" to "0", "content" to "真好看")
        val (activity, _) = openFirstCircle()
        // A tap on the moment opens its detail with the moment handed over.
        val rows = activity.findViewById<RecyclerView>(R.id.rvList)
        // The pager leaves its pages unmeasured here: the list is laid out at a phone's size.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(MomentDetailActivity::class.java.name, opened.component!!.className)

        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, opened).setup().get()
        val comments = detail.findViewById<RecyclerView>(R.id.rvList).adapter as com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
        fun shown() = comments.data.map { (it as CommentInfoBean.DataBean).comment_content }
        HomeBackend.await { shown().isNotEmpty() }
        assertEquals(listOf("真好看"), shown())

        detail.findViewById<EditText>(R.id.edit_content).setText("是在龙井村吗")
        detail.findViewById<View>(R.id.btnCommit).performClick()
        HomeBackend.await { shown().size == 2 }
        assertEquals(listOf("真好看", "是在龙井村吗"), shown())

        // Someone else's moment: its menu offers a report and no delete.
        detail.findViewById<View>(R.id.toolbar_more).performClick()
        HomeBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        val menu = shadowOf(app).latestPopupWindow.contentView
        assertEquals(listOf(false, true), listOf(R.id.tvDel, R.id.llReport).map { menu.findViewById<View>(it).isShown })
    }
}
