/*
 * Checks two screens started from TubuFriendActivity, and one started directly, against a
 * HomeBackend with a user signed in before each test. After a click, Robolectric only records the
 * started intent, so each test takes it from nextStartedActivity and builds the new activity from
 * it. rowsOf searches every fragment of a screen for a RecyclerView with the given id and returns
 * its BaseQuickAdapter. It returns null while no fragment has a view or the adapter has another
 * type. The tests poll it with HomeBackend.await until rows arrive.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActActivity
import com.elsanex.toyo.function.tubufriend.bean.Moment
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
 * The screens the 交友 page opens into a fragment of their own: the match screen (MomentMatchActivity)
 * with the user's moments being recommended, and the list of one kind of activities
 * (SingleTypeActActivity) behind "more".
 */
@RunWith(RobolectricTestRunner::class)
class PartnerScreensTest {

    /**
     * Built per test on the Robolectric application and stopped in tearDown.
     */
    private lateinit var backend: HomeBackend
    /**
     * Token of the user signed in by setUp; only the match test uses it, to insert a moment.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        token = backend.signIn("13800000042", "小禾")["token"] as String
    }

    @After
    fun tearDown() = backend.stop()

    /** The list the screen's fragment shows. */
    private fun rowsOf(screen: FragmentActivity, id: Int): BaseQuickAdapter<*, *>? =
            screen.supportFragmentManager.fragments
                    .firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(id)?.adapter as? BaseQuickAdapter<*, *> }

    /**
     * The moment is inserted on the server before the page is built, so it exists by the time the
     * match screen asks for the user's moments.
     */
    @Test
    fun theMatchScreenListsTheMomentsBeingRecommended() {
        // A moment of the user's own that nobody has paid to recommend yet (JiaoYou/myPaySquare) offers 我要自选推荐.
        backend.get("JiaoYou/insertSquare", "type" to "1", "subject" to "周六爬宝石山", "token" to token)
        val page = Robolectric.buildActivity(TubuFriendActivity::class.java).setup().get()
        // ibMatch starts MomentMatchActivity; the next line builds it from the intent this click
        // recorded.
        page.findViewById<View>(R.id.ibMatch).performClick()
        val match = Robolectric.buildActivity(MomentMatchActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // The toolbar title is set when the screen is created, so no wait is needed before this
        // check.
        assertEquals("自选推荐动态", match.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The safe calls make the condition false, not a crash, while the fragment's view or
        // adapter is not there yet.
        HomeBackend.await { rowsOf(match, R.id.rvList)?.data?.isNotEmpty() == true }
        // single fails unless exactly one moment, the one inserted above, is listed; that moment
        // must carry matchStatus 2.
        assertEquals(2, (rowsOf(match, R.id.rvList)!!.data.single() as Moment).matchStatus)
    }

    @Test
    fun moreOpensTheActivitiesOfTheKind() {
        val page = Robolectric.buildActivity(TubuFriendActivity::class.java).setup().get()
        // tvActMore starts SingleTypeActActivity with whatever extras the page chooses.
        page.findViewById<View>(R.id.tvActMore).performClick()
        val acts = Robolectric.buildActivity(SingleTypeActActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // The list lives in the screen's fragment under rvAct, so it is found through rowsOf
        // rather than on the activity.
        HomeBackend.await { rowsOf(acts, R.id.rvAct)?.data?.isNotEmpty() == true }
        // Comparing lists checks the order of the titles as well as which ones appear.
        assertEquals(listOf("周末城市徒步·滨江绿道", "西溪湿地打卡挑战"),
                rowsOf(acts, R.id.rvAct)!!.data.map { (it as HomeItemBean).title })
    }

    @Test
    fun theListOfNearbyActivitiesIsLoaded() {
        // This screen is built from a hand-made intent that carries ACT_TYPE_13 under "act_type",
        // with no page clicked first.
        val intent = Intent(RuntimeEnvironment.getApplication(), SingleTypeActActivity::class.java)
                .putExtra("act_type", SingleTypeActActivity.ACT_TYPE_13)
        val acts = Robolectric.buildActivity(SingleTypeActActivity::class.java, intent).setup().get()
        HomeBackend.await { rowsOf(acts, R.id.rvAct)?.data?.isNotEmpty() == true }
        // Exactly one activity of this type is expected, so the list must hold that single title.
        assertEquals(listOf("周边·良渚遗址公园健走"), rowsOf(acts, R.id.rvAct)!!.data.map { (it as HomeItemBean).title })
    }
}
