/*
 * Tests HomeCoursePackageActivity against HomeBackend. openPackages starts it from a bare Activity
 * with a title and waits until the CoursePackageAdapter has data and its first row is bound. It
 * returns the screen together with its list. One test checks the two package titles, then taps the
 * star on row 0 until that item's collection flag reads 1. The other taps row 1 and checks that
 * the started intent targets CoursePackageDetailActivity and carries that row's title.
 */
package com.elsanex.toyo.function.course.view

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CoursePackageAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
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
 * The course-package screen opens with one tab per menu (CoursePackage/getPackageMenu) listing
 * its packages (CoursePackage/getPackageList); the star on a package collects it
 * (collection/collect); a tap on a package opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class CoursePackageListTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000703", "学技能")
    }

    @After
    fun tearDown() = backend.stop()

    private fun openPackages(): Pair<HomeCoursePackageActivity, RecyclerView> {
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        HomeCoursePackageActivity.start(launcher, "课程包")
        val page = Robolectric.buildActivity(HomeCoursePackageActivity::class.java,
            shadowOf(launcher).nextStartedActivity).setup().get()
        // Right after setup, the recycler view or its adapter may still be missing, so every step
        // of the chain is null-safe.
        HomeBackend.await { (page.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as CoursePackageAdapter?)?.data?.isNotEmpty() == true }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition returns null until a row is bound, and the tests click
        // bound rows.
        HomeBackend.await { list.findViewHolderForAdapterPosition(0) != null }
        return page to list
    }

    @Test
    fun listPackagesAndCollectOne() {
        val (_, list) = openPackages()
        val adapter = list.adapter as CoursePackageAdapter
        assertEquals(listOf("野外急救课", "地图与指北针"), adapter.data.map { it.title })

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.ivCollection).performClick()
        // The poll ends once the adapter's first item reports collection 1.
        HomeBackend.await { adapter.data[0].collection == 1 }
    }

    @Test
    fun aPackageRowOpensItsDetail() {
        val (page, list) = openPackages()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(CoursePackageDetailActivity::class.java.name, opened.component!!.className)
        // The title extra is the tapped row's title, here the second package.
        assertEquals("地图与指北针", opened.getStringExtra("title"))
    }
}
