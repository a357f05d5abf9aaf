/*
 * Walks through saving the sport settings and reopening them. The settings icon on the homepage
 * has to start SportInformationActivity. That page is built from the started intent, set to
 * walking with a weight of 31.5kg, and confirmed. Its activity is destroyed, and a fresh instance,
 * built with no extras, has to show the same values, which can only come from the server.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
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

/**
 * The sport settings, opened from the sport homepage's settings icon, save the chosen sport and the
 * weight picked in the weight list (TuBu/saveRunSet) and show them again when the page is opened
 * next (TuBu/getRunSet).
 */
@RunWith(RobolectricTestRunner::class)
class SportInformationTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000813", "爱走路")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun savesAndShowsRunSetting() {
        // The homepage is built from a bare Intent; only its title extra is set.
        val homepage = Robolectric.buildActivity(SportHomepageActivity::class.java,
                Intent().putExtra("extra_title", "运动")).setup().get()
        homepage.findViewById<View>(R.id.iv_right).performClick()
        // Robolectric records the activity the click started rather than launching it, so the test
        // builds that page from the recorded intent itself.
        val opened = shadowOf(homepage).nextStartedActivity
        assertEquals(SportInformationActivity::class.java.name, opened.component!!.className)
        val first = Robolectric.buildActivity(SportInformationActivity::class.java, opened).setup()
        val page = first.get()
        page.findViewById<RadioButton>(R.id.walk).isChecked = true
        // the weight picker (ValueSelectPopoup): 30kg and up in steps of 0.5kg
        page.findViewById<View>(R.id.selectWeight).performClick()
        val app = RuntimeEnvironment.getApplication()
        // The weight picker is a PopupWindow, so the test finds it through the application's
        // shadow once it is showing.
        HomeBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        val weights = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.work_select_list1)
        // Rows exist only after the list has been laid out, so the test waits for the row at
        // position 3 before tapping it.
        HomeBackend.await { weights.findViewHolderForAdapterPosition(3) != null }
        // In steps of 0.5kg from 30kg, position 3 is 30 + 3 × 0.5 = 31.5kg, the value the weight
        // field must then show.
        weights.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        HomeBackend.await { page.findViewById<TextView>(R.id.weight).text.toString() == "31.5kg" }
        page.findViewById<TextView>(R.id.confirm).performClick()
        // Confirming saves the settings and finishes the page; the test waits for the page to
        // finish before it goes on.
        HomeBackend.await { page.isFinishing }
        // The first page is taken down fully before the second is built, so the values the second
        // page shows cannot come from the first.
        first.pause().stop().destroy()

        // No intent this time: the page has to fetch the saved setting from the server by itself.
        val again = Robolectric.buildActivity(SportInformationActivity::class.java).setup().get()
        HomeBackend.await { again.findViewById<TextView>(R.id.weight).text.isNotEmpty() }
        assertEquals("31.5kg", again.findViewById<TextView>(R.id.weight).text.toString())
        assertTrue(again.findViewById<RadioButton>(R.id.walk).isChecked)
    }
}
