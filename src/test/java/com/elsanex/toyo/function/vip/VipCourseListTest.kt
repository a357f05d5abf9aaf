/*
 * Opens VipCourseListActivity for category "31" twice against one HomeBackend. The first screen is
 * used to read the courses and change a collection state; the second checks that the change shows
 * up on a fresh screen too. open builds a screen and returns it with its adapter once the first
 * data has arrived. shown turns the adapter's rows into pairs of title and collection value, so
 * whole lists can be compared in one assert.
 */
package com.elsanex.toyo.function.vip

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.net.bean.CoursePackageBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The VIP courses of a category, and collecting one: the list shows it collected from then on. */
@RunWith(RobolectricTestRunner::class)
class VipCourseListTest {

    /**
     * The Robolectric application, kept so that open can build intents with it.
     */
    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800001801", "小东")
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * It returns only after the list holds data, so callers can read it at once; each call builds
     * a new activity.
     */
    private fun open(): Pair<VipCourseListActivity, BaseQuickAdapter<*, *>> {
        // The extras VipCourseListActivity.start puts in.
        val opened = Intent(app, VipCourseListActivity::class.java).putExtra("extra_id", "31").putExtra("extra_title", "户外技能")
        val screen = Robolectric.buildActivity(VipCourseListActivity::class.java, opened).setup().get()
        // The adapter is taken before the data arrives, so the wait below polls the same object.
        val list = screen.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        return screen to list
    }

    /**
     * Each row is cast to CoursePackageBean; a row of any other type throws.
     */
    private fun shown(list: BaseQuickAdapter<*, *>) = list.data.map { (it as CoursePackageBean).title to it.collection }

    @Test
    fun theCategorysCoursesShowWithTheirCollectionState() {
        val (screen, list) = open()
        // Both courses start uncollected, as 0, and in this order.
        assertEquals(listOf("野外急救课" to 0, "地图与指北针" to 0), shown(list))

        val rows = screen.findViewById<RecyclerView>(R.id.rvList)
        // The second row must be laid out before its ivCollection button can be clicked.
        HomeBackend.await { rows.findViewHolderForAdapterPosition(1) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivCollection).performClick()
        // The value on the first screen's row object must change from 0 to 1 after the click.
        HomeBackend.await { (list.data[1] as CoursePackageBean).collection == 1 }
        // open builds a new screen, and its list must show the second course as collected, while
        // the first stays at 0.
        assertEquals(listOf("野外急救课" to 0, "地图与指北针" to 1), shown(open().second))
    }
}
