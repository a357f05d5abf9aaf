/*
 * Runs the self-evaluation flow against HomeBackend; setUp signs in and resets the uploader's
 * storage address by reflection. The first test opens EvaluationHomeActivity and answers the
 * questions in EvaluationQuestionActivity, stepping back once. It reads the result bean from the
 * started intent and saves the result card, checking the upload through the API, then posts the
 * card through a circle picker. The second test builds the result screen straight from a bean and
 * puts a foreground drawable on the card that records which threads draw it. It saves the card and
 * checks that only the main thread drew.
 */
package com.elsanex.toyo.function.evaluation

import android.app.Application
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.utils.QiniuUploader
import kotlinx.coroutines.runBlocking
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.EvaluationQuestionBean
import me.valmetor.base.tools.app.TokenManager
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
 * The self-evaluation: from its home page the user answers the questions one by one (going back
 * once to change an answer) and gets the scored result, whose card they save or post to a circle.
 */
@RunWith(RobolectricTestRunner::class)
class EvaluationTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800000302", "阿兰")
        // as in a fresh process: the uploader reads the store's address once
        QiniuUploader::class.java.getDeclaredField("ossBaseUrl").apply { isAccessible = true }
                .set(null, EasyHttpUtils.storageUrl("http://oss.uploads.example/"))
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theAnswersGiveTheScoredResult() {
        val home = Robolectric.buildActivity(EvaluationHomeActivity::class.java).setup().get()
        HomeBackend.await { home.findViewById<TextView>(R.id.tvFuncTitle).text == "徒步体能测评" }
        home.findViewById<TextView>(R.id.tvStart).performClick()
        val started = shadowOf(home).nextStartedActivity
        val questions = Robolectric.buildActivity(EvaluationQuestionActivity::class.java, started).setup().get()
        val title = questions.findViewById<TextView>(R.id.tvFuncTitle)

        // Waits for the expected question, checks the option, waits out the click delay and moves
        // on.
        fun answer(question: String, option: Int) {
            HomeBackend.await { title.text == question }
            questions.findViewById<RadioButton>(option).isChecked = true
            // "下一题" takes one tap per 1.5 s (clickDelay).
            Thread.sleep(1600)
            questions.findViewById<TextView>(R.id.tvNext).performClick()
        }
        answer("你每周运动几次？", R.id.rbOptionD)
        answer("一口气能走多远？", R.id.rbOptionA)
        HomeBackend.await { title.text == "爬五层楼后感觉如何？" }
        // Back to the second question, whose answer A is replaced by C; the first answer, D, is
        // kept.
        questions.findViewById<TextView>(R.id.tvPrev).performClick()
        answer("一口气能走多远？", R.id.rbOptionC)
        answer("爬五层楼后感觉如何？", R.id.rbOptionC)
        answer("最长走过多久的山路？", R.id.rbOptionB)

        HomeBackend.await { shadowOf(questions).peekNextStartedActivity() != null }
        val result = shadowOf(questions).nextStartedActivity
        val bean = result.getSerializableExtra("resultBean") as EvaluationQuestionBean
        // Only the final answers count: D, C, C and B give 4 + 3 + 3 + 2 = 12, and the replaced A
        // adds nothing.
        assertEquals(4 + 3 + 3 + 2, bean.score)
        assertEquals("进阶：适合半天的郊野线路", bean.description)
        // The result screen is built from a copy of the started intent, so it receives the bean
        // extra.
        val screen = Robolectric.buildActivity(EvaluationResultActivity::class.java, Intent(result)).setup().get()
        assertEquals("总分：12分", screen.findViewById<TextView>(R.id.tvScore).text.toString())

        // the card is saved as drawn, so once it is laid out
        HomeBackend.await { screen.findViewById<View>(R.id.clMain).height > 0 }
        screen.findViewById<TextView>(R.id.tvSave).performClick()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // The saved results are fetched straight through the API with the current token, blocking
        // in runBlocking.
        val saved = runBlocking { api.getEvaluationResults(mapOf("token" to TokenManager.getInstance().token)) }.result!!
        assertEquals(listOf("进阶：适合半天的郊野线路"), saved.map { it.title })
        // The image URL must lie under the test server's storage path; it also serves as the
        // assertion message.
        assertTrue(saved[0].image!!, saved[0].image!!.startsWith(backend.server.root() + "storage/"))
        // 发布动态 draws it again and, once a circle is picked, opens the post dialog with it.
        screen.findViewById<TextView>(R.id.tvPost).performClick()
        HomeBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        // The popup lists the circles, and its first row is picked once bound.
        val circles = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.work_select_list1)
        HomeBackend.await { circles.findViewHolderForAdapterPosition(0) != null }
        circles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The post dialog is found by its fragment tag.
        HomeBackend.await { screen.supportFragmentManager.findFragmentByTag("PublishDynamicDialogFragment") != null }
    }

    @Test
    fun theCardIsDrawnOnTheMainThread() {
        // A hand-built bean with score 12, so no questions have to be answered first.
        val bean = EvaluationQuestionBean(0, "", "", "", "", "", emptyList(), "进阶：适合半天的郊野线路", 12, "阿兰", "")
        val screen = Robolectric.buildActivity(EvaluationResultActivity::class.java,
                Intent(app, EvaluationResultActivity::class.java).putExtra("resultBean", bean)).setup().get()
        val card = screen.findViewById<View>(R.id.clMain)
        HomeBackend.await { card.height > 0 }
        // the threads the card is drawn on
        val drawnOn = java.util.Collections.synchronizedSet(mutableSetOf<Thread>())
        // The transparent foreground draws nothing visible, but its draw runs every time the card
        // is drawn, whatever the canvas.
        card.foreground = object : ColorDrawable(Color.TRANSPARENT) {
            override fun draw(canvas: Canvas) {
                drawnOn += Thread.currentThread()
            }
        }
        screen.findViewById<TextView>(R.id.tvSave).performClick()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // The set must hold the main looper's thread and no other thread.
        assertEquals(setOf(Looper.getMainLooper().thread), drawnOn.toSet())
    }
}
