package com.elsanex.toyo.function.sport.view

import android.widget.RadioButton
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.bean.EventBean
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
import org.simple.eventbus.EventBus

/**
 * The sport settings save the chosen sport and weight (TuBu/saveRunSet) and show them again when
 * the page is opened next (TuBu/getRunSet).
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
        val first = Robolectric.buildActivity(SportInformationActivity::class.java).setup()
        val page = first.get()
        page.findViewById<RadioButton>(R.id.walk).isChecked = true
        // what the weight picker (ValueSelectPopoup) posts on a choice
        EventBus.getDefault().post(EventBean().apply { value = "72.5kg" })
        HomeBackend.await { page.findViewById<TextView>(R.id.weight).text.toString() == "72.5kg" }
        page.findViewById<TextView>(R.id.confirm).performClick()
        HomeBackend.await { page.isFinishing }
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(SportInformationActivity::class.java).setup().get()
        HomeBackend.await { again.findViewById<TextView>(R.id.weight).text.isNotEmpty() }
        assertEquals("72.5kg", again.findViewById<TextView>(R.id.weight).text.toString())
        assertTrue(again.findViewById<RadioButton>(R.id.walk).isChecked)
    }
}
