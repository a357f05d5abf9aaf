/*
 * Plays a treasure hunt from inside its race area through to the answer. openQuiz signs in, places
 * the device inside the square area, starts the hunt and waits until the quiz dialog shows the
 * question and its three options. Each test then answers it or changes the server first. The app's
 * location client, geo helpers and sensors are reset and stubbed in setUp, before any activity is
 * built.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Reply
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.google.gson.JsonParser
import com.umeng.pro.GeoUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A treasure hunt: inside the race area the start button fetches the point's quiz, whose question
 * and options show once the card picture (served by the backend) has loaded; the right answer wins
 * the prize picture, a wrong one says so.
 */
@RunWith(RobolectricTestRunner::class)
class TreasureHuntTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        // The sport database singleton and the GeoUtils flags are static state, so they are reset
        // before each test.
        SportScreens.freshProcess()
        val app = RuntimeEnvironment.getApplication() as App
        backend = EventsBackend(app)
        // GeoUtils is initialised before the location permissions and sensors are added, and
        // before the hunt screen is built.
        GeoUtils.init(app)
        SportScreens.grantLocation(app)
    }

    @After
    fun tearDown() = backend.stop()

    /** Starts the hunt inside the race area; the point's quiz opens once its card picture has loaded. */
    private fun openQuiz(): Pair<TreasureHuntActivity, View> {
        backend.signIn("13800000103", "寻宝人")
        // This point lies inside the area below: 30.2500 is between 30.2490 and 30.2510, and
        // 120.1500 is between 120.1490 and 120.1510.
        SportScreens.walkAt(30.2500, 120.1500)
        // Corners are written longitude first, then latitude, and they make a square about 0.002
        // degrees wide around the walking point.
        val area = arrayListOf("120.1490,30.2490", "120.1510,30.2490", "120.1510,30.2510", "120.1490,30.2510")
        val hunt = Robolectric.buildActivity(TreasureHuntActivity::class.java, Intent()
                .putExtra("eventId", "e1").putExtra("treasureHuntId", 1).putStringArrayListExtra("coordinates", area)).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // The main looper's clock is moved on three seconds, so work posted with a delay in that
        // span runs before the start button is checked.
        looper.idleFor(Duration.ofSeconds(3))
        val start = hunt.findViewById<AppCompatTextView>(R.id.tvStart)
        EventsBackend.await { start.visibility == View.VISIBLE }

        start.performClick()
        // The dialog's view exists only after the fragment transaction has run, so the test waits
        // on the view and not just on the tag.
        EventsBackend.await { hunt.supportFragmentManager.findFragmentByTag("TreasureQuestionDialog")?.view != null }
        val quiz = hunt.supportFragmentManager.findFragmentByTag("TreasureQuestionDialog")!!.requireView()
        // llMain is shown only once the card picture has loaded, so this wait also covers the
        // picture load.
        EventsBackend.await { quiz.findViewById<View>(R.id.llMain).visibility == View.VISIBLE }
        assertEquals("徒步时遇到雷雨，应该怎么做？", quiz.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(listOf("躲到大树下", "远离高处和孤立的树木", "继续登顶"),
                listOf(R.id.tvChoice1, R.id.tvChoice2, R.id.tvChoice3).map { quiz.findViewById<TextView>(it).text.toString() })
        return hunt to quiz
    }

    @Test
    fun rightAnswerWinsThePrize() {
        val (hunt, quiz) = openQuiz()
        // The second option is the right answer.
        quiz.findViewById<View>(R.id.tvChoice2).performClick()
        quiz.findViewById<View>(R.id.btnConfirm).performClick()

        EventsBackend.await { hunt.supportFragmentManager.findFragmentByTag("ImageDialog") != null }
        // The prize dialog has to carry a picture URL in its arguments.
        assertNotNull(hunt.supportFragmentManager.findFragmentByTag("ImageDialog")!!.arguments!!.getString("imgUrl"))
    }

    @Test
    fun aWrongAnswerSaysSo() {
        val (hunt, quiz) = openQuiz()
        // A wrong option: the test expects the apology toast and no prize dialog.
        quiz.findViewById<View>(R.id.tvChoice1).performClick()
        quiz.findViewById<View>(R.id.btnConfirm).performClick()

        EventsBackend.await { ShadowToast.getTextOfLatestToast() == "抱歉，回答错误，欢迎下次再来~" }
        assertNull(hunt.supportFragmentManager.findFragmentByTag("ImageDialog"))
    }

    @Test
    fun theQuizShowsWhenItsCardPictureCannotBeLoaded() {
        // The quiz reply is replaced with one whose picture path "gone.png" the server's storage
        // does not have. openQuiz's assertions then show that the question and options still
        // appear.
        backend.server.add("game/xunbao_info") {
            Reply.ok("", JsonParser.parseString("""{"xunbao_id": "1", "img": "{server}/storage/gone.png",
                "title": "徒步时遇到雷雨，应该怎么做？", "optionA": "躲到大树下", "optionB": "远离高处和孤立的树木", "optionC": "继续登顶"}"""))
        }
        openQuiz()
    }
}
