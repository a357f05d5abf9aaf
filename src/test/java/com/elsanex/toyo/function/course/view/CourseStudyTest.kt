/*
 * Tests CourseInfoActivity against EventsBackend. startCourse opens it with a course id and title,
 * waits until VideoCourseStudyFragment fills frame_content and taps its study button. For course
 * 9001 the content then becomes ContentCourseFragment. For course 9002 a popup appears, and
 * confirming it ends in a 支付失败 toast with the study fragment still in place.
 */
package com.elsanex.toyo.function.course.view

import com.elsanex.toyo.function.event.view.EventsBackend
import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.elsanex.toyo.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A course opened from its list: the study page shows first; starting a free course opens its
 * content, while a priced one asks to pay and stays closed when the payment does not go through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseStudyTest {

    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000011", "小林")
    }

    @After
    fun tearDown() = backend.stop()

    private fun startCourse(courseId: String): CourseInfoActivity {
        val page = Robolectric.buildActivity(CourseInfoActivity::class.java,
                Intent().putExtra("extra_course_id", courseId).putExtra("extra_course_title", "课程")).setup().get()
        // The fragment appears only after the course has loaded, so the test polls for it instead
        // of reading it right after setup.
        EventsBackend.await { page.supportFragmentManager.findFragmentById(R.id.frame_content) is VideoCourseStudyFragment }
        val study = page.supportFragmentManager.findFragmentById(R.id.frame_content)!!
        study.requireView().findViewById<TextView>(R.id.tv_study_course).performClick()
        return page
    }

    @Test
    fun freeCourseOpensItsContent() {
        val page = startCourse("9001")
        EventsBackend.await { page.supportFragmentManager.findFragmentById(R.id.frame_content) is ContentCourseFragment }
    }

    @Test
    fun pricedCourseStaysClosedWhenUnpaid() {
        val page = startCourse("9002")
        val app = RuntimeEnvironment.getApplication()
        // The payment prompt is a popup window, found through the application's shadow.
        EventsBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_confirm).performClick()
        // contains rather than equals, so the toast may hold more text around the failure phrase.
        EventsBackend.await { ShadowToast.getTextOfLatestToast()?.contains("支付失败") == true }
        // The study fragment still in frame_content means the content fragment never replaced it.
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.frame_content) is VideoCourseStudyFragment)
    }
}
