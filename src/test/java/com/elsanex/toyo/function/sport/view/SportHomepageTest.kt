/*
 * Opens the sport homepage for a signed-in user and checks what the loaded data does to the
 * screen. It waits for the activity's totalData, then checks the loaded community id, the hidden
 * loading overlay, the stored id and the titles of the five tabs.
 */
package com.elsanex.toyo.function.sport.view

import android.app.Application
import android.content.Intent
import android.view.View
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SPUtils
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sport homepage of a signed-in user: it loads the user's sport totals and the sport
 * community's id (TuBu/getData), keeps the id and shows the five sport tabs.
 */
@RunWith(RobolectricTestRunner::class)
class SportHomepageTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        // The homepage's loading needs a signed-in user.
        backend.signIn("13800000703", "户外老王")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun homepageLoadsTheUsersSportData() {
        val intent = Intent(app, SportHomepageActivity::class.java).putExtra("extra_title", "运动")
        val screen = Robolectric.buildActivity(SportHomepageActivity::class.java, intent).setup().get()
        HomeBackend.await { screen.totalData != null }
        // The backend's data gives community id 5, the same id the community test's members join.
        assertEquals(5, screen.totalData!!.communityId)
        // The loading overlay is gone once the data has loaded.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.flLoading).visibility)
        // SPUtils returns 0 when nothing is stored, so a 5 here shows that the homepage itself
        // saved the id under "sport_community_id".
        assertEquals(5, SPUtils[Utils.getApp(), "sport_community_id", 0])
        val tabs = screen.findViewById<TabLayout>(R.id.mTabLayout)
        // Titles are read by tab index, so this also checks the order of the tabs.
        assertEquals(listOf("徒步圈子", "圈子活动", "户外徒步", "户外登山", "室内健走"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
