package com.elsanex.toyo.function.sport.view

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.umeng.pro.GeoUtils
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A treasure hunt: inside the race area the start button fetches the point's quiz, and the right
 * answer wins the prize picture.
 */
@RunWith(RobolectricTestRunner::class)
class TreasureHuntTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        SportScreens.freshProcess()
        val app = RuntimeEnvironment.getApplication() as App
        backend = EventsBackend(app)
        GeoUtils.init(app)
        SportScreens.grantLocation(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun rightAnswerWinsThePrize() {
        backend.signIn("13800000103", "寻宝人")
        SportScreens.walkAt(30.2500, 120.1500)
        val area = arrayListOf("120.1490,30.2490", "120.1510,30.2490", "120.1510,30.2510", "120.1490,30.2510")
        val hunt = Robolectric.buildActivity(TreasureHuntActivity::class.java, Intent()
                .putExtra("eventId", "e1").putExtra("treasureHuntId", 1).putStringArrayListExtra("coordinates", area)).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(3))
        val start = hunt.findViewById<AppCompatTextView>(R.id.tvStart)
        EventsBackend.await { start.visibility == View.VISIBLE }

        start.performClick()
        EventsBackend.await { hunt.supportFragmentManager.findFragmentByTag("TreasureQuestionDialog")?.view != null }
        val quiz = hunt.supportFragmentManager.findFragmentByTag("TreasureQuestionDialog")!!.requireView()
        quiz.findViewById<View>(R.id.tvChoice2).performClick()
        quiz.findViewById<View>(R.id.btnConfirm).performClick()

        EventsBackend.await { hunt.supportFragmentManager.findFragmentByTag("ImageDialog") != null }
        assertNotNull(hunt.supportFragmentManager.findFragmentByTag("ImageDialog")!!.arguments!!.getString("imgUrl"))
    }
}
