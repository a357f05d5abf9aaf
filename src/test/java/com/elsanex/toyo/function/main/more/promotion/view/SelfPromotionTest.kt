/*
 * Runs the promotion screen under Robolectric against a HomeBackend, signed in before any activity
 * is built and stopped after each test. The test types a moment and taps the match button, then
 * waits for the choices dialog. It holds on to that dialog before opening the user's promoted list
 * through the intent the screen starts. The listed moment's tid is compared with the dialog's
 * extra_id argument, which ties the choices to the moment just posted.
 */
package com.elsanex.toyo.function.main.more.promotion.view

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamic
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
 * 自选推荐: the typed moment is posted (YueBu/insertSquare), the recommendation's choices open for
 * the new moment, and the moment is listed among the user's promoted ones (YueBu/mySquare).
 */
@RunWith(RobolectricTestRunner::class)
class SelfPromotionTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // A new HomeBackend is made for each test and stopped in tearDown, so no backend is shared
        // between tests.
        backend = HomeBackend(app)
        backend.signIn("13800000071", "山风")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPromotionPostOffersItsRecommendationAndLists() {
        val screen = Robolectric.buildActivity(SelfPromotionActivity::class.java, Intent().putExtra("title", "自选推荐")).setup().get()
        screen.findViewById<EditText>(R.id.dynaminContent).setText("周末找人一起走九溪")
        screen.findViewById<View>(R.id.btnMatch).performClick()
        // The dialog appears only after the server answers the post, so the test polls instead of
        // checking the fragment manager right after the click.
        HomeBackend.await { screen.supportFragmentManager.findFragmentByTag("MatchTypeDialog") != null }
        val choices = screen.supportFragmentManager.findFragmentByTag("MatchTypeDialog")!!

        screen.findViewById<View>(R.id.actionMore).performClick()
        // The next activity is not launched for real; it is rebuilt from the intent the shadow
        // recorded when actionMore started it.
        val mine = Robolectric.buildActivity(PromotionDynamicActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.promotionRecyclerview).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        // single() also checks that exactly one moment is listed; a second promoted moment would
        // fail here before the subject is compared.
        val posted = list.data.single() as PromotionDynamic
        assertEquals("周末找人一起走九溪", posted.subject)
        // the choices are the new moment's
        assertEquals(posted.tid, choices.requireArguments().getString("extra_id"))
    }
}
