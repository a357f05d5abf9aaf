/*
 * Tests VipCoursePackageAdapter on its own, with no backend. One category holding one package is
 * parsed from inline JSON by Gson, bound to a RecyclerView set as a bare Activity's content, and
 * laid out by hand at 1080 by 1920 so the rows exist. The first row must show the category
 * numbered "1、" before its name. Tapping the first item of its inner package list must start
 * CoursePackageDetailActivity with the package's id and title as extras.
 */
package com.elsanex.toyo.function.vip

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.view.CoursePackageDetailActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.valmetor.base.net.bean.VipCourseBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The VIP course list shows each category numbered with its packages under it; tapping a package
 * opens its detail screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipCoursePackageTest {

    @Test
    fun categoryListsItsPackagesAndOpensOne() {
        // A plain Activity used both to host the list and to record the started intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The TypeToken carries the generic List<VipCourseBean> type, which Gson needs to build
        // beans instead of plain maps.
        val categories: List<VipCourseBean> = Gson().fromJson("""[{"category_id":"7","category_name":"户外急救",
            "course_package":[{"id":"31","title":"野外止血","subtitle":"三步止血","price":"0","mode":0,"tag":"急救",
            "poster":"","new_poster":"","course_num":"4","score":"9","ranking":"1","message_status":"0"}]}]""",
            object : TypeToken<List<VipCourseBean>>() {}.type)
        val list = RecyclerView(host)
        list.layoutManager = LinearLayoutManager(host)
        // The same list is given to both the constructor and setNewData.
        val adapter = VipCoursePackageAdapter(categories)
        list.adapter = adapter
        adapter.setNewData(categories)
        host.setContentView(list)
        // Measuring and laying out at once creates the view holders right away, with no layout
        // pass to wait for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The first category is numbered from 1, so its row reads "1、" followed by the category
        // name.
        assertEquals("1、户外急救", row.findViewById<TextView>(R.id.tvCircleName).text.toString())
        val packages = row.findViewById<RecyclerView>(R.id.rvList)
        // The inner package list is expected to be laid out together with the outer row, so its
        // first holder exists.
        packages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The tap only records the intent on the host; no detail screen is built.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(CoursePackageDetailActivity::class.java.name, opened.component!!.className)
        // The extras are "id" and "title", taken from the package's JSON fields of the same names.
        assertEquals("31", opened.getStringExtra("id"))
        assertEquals("野外止血", opened.getStringExtra("title"))
    }
}
