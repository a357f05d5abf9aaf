/*
 * Opens circle 101's moments feed and checks it from three sides: listing, opening a moment's
 * detail and posting a new moment. The feed is a set of SportMomentFragment pages. The tests read
 * moments out of every such fragment's list adapter and keep only the CircleItem rows. Posting
 * goes through PostMomentActivity, and the feed is then opened again to see the new moment first.
 */
package com.elsanex.toyo.function.sport.view.moment

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The moments feed of a hiking circle, opened from the home screen's circle menu ("square"): the
 * first tab lists the circle's moments newest first (TuBu/square), not other circles'; a moment
 * tapped opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class SportMomentFeedTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800000704", "湖边散步")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCirclesMomentsAreListed() {
        // As MainFragment2 opens it for the selected circle.
        val intent = Intent(app, SportMomentActivity::class.java).putExtra("extra_id", "101").putExtra("title", "圈内动态")
        val screen = Robolectric.buildActivity(SportMomentActivity::class.java, intent).setup().get()
        // Reads the rows of every feed fragment whose view exists, ignoring fragments not yet
        // created and adapter items that are not moments.
        fun shown(): List<String> = screen.supportFragmentManager.fragments.filterIsInstance<SportMomentFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter as? BaseQuickAdapter<*, *> }
                .flatMap { it.data }.filterIsInstance<CircleItem>().map { it.content }
        HomeBackend.await { shown().isNotEmpty() }
        // Exactly these two, newest first. A moment from another circle would make this list
        // longer.
        assertEquals(listOf("清晨的西湖绕湖一圈，十公里刚刚好", "苏堤的桃花开了，周末一起走"), shown())
    }

    @Test
    fun aMomentOpensItsDetail() {
        val intent = Intent(app, SportMomentActivity::class.java).putExtra("extra_id", "101").putExtra("title", "圈内动态")
        val screen = Robolectric.buildActivity(SportMomentActivity::class.java, intent).setup().get()
        // Finds a feed whose adapter has moments and whose RecyclerView has laid out child views,
        // since the click needs a real row.
        val list = { screen.supportFragmentManager.fragments.filterIsInstance<SportMomentFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvList) }
                .firstOrNull { (it.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() && it.childCount > 0 } }
        HomeBackend.await { list() != null }
        val rows = list()!!
        // Header views come first among the children, so the child at headerLayoutCount is the
        // first moment's row while the list is unscrolled.
        rows.getChildAt((rows.adapter as BaseQuickAdapter<*, *>).headerLayoutCount).performClick()

        // The moment's comments wait for the server's TuBu/SquareComment.
        val detail = Robolectric.buildActivity(SportMomentDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("动态详情", detail.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Tapping the toolbar finishes the detail page.
        detail.findViewById<View>(R.id.toolbar).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aMomentPostedFromTheFeedIsListed() {
        val intent = Intent(app, SportMomentActivity::class.java).putExtra("extra_id", "101").putExtra("title", "圈内动态")
        val screen = Robolectric.buildActivity(SportMomentActivity::class.java, intent).setup().get()
        // The floating button starts PostMomentActivity; the test builds that activity from the
        // recorded intent.
        screen.findViewById<View>(R.id.fabPostMoment).performClick()
        val post = Robolectric.buildActivity(com.elsanex.toyo.common.view.PostMomentActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        post.findViewById<EditText>(R.id.content).setText("断桥到白堤，傍晚人少")
        post.findViewById<View>(R.id.tvRight).performClick()

        // Sending finishes the post screen after the moment is saved; only then is the toast
        // checked.
        HomeBackend.await { post.isFinishing }
        assertEquals("已发布", ShadowToast.getTextOfLatestToast())
        // The feed, opened again, lists it first.
        val again = Robolectric.buildActivity(SportMomentActivity::class.java, intent).setup().get()
        // A fresh feed, so its first row has to come from the server and not from the first
        // screen's list.
        fun shown(): List<String> = again.supportFragmentManager.fragments.filterIsInstance<SportMomentFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter as? BaseQuickAdapter<*, *> }
                .flatMap { it.data }.filterIsInstance<CircleItem>().map { it.content }
        HomeBackend.await { shown().isNotEmpty() }
        // The new moment is the first item, ahead of the circle's existing moments.
        assertEquals("断桥到白堤，傍晚人少", shown().first())
    }
}
