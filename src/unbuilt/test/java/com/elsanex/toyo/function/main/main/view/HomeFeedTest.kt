package com.elsanex.toyo.function.main.main.view

import android.app.Application
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.adapter.ImageBannerAdapter
import com.elsanex.toyo.function.main.main.adapter.MainCircleAdapter
import com.elsanex.toyo.function.main.main.bean.BannerBean
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The home tab of the main screen, as the app opens it: once located, it shows the operator's
 * banners, the hiking-circle strip and the circle menus that bailin/index returns.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun homeTabShowsBannersCirclesAndMenus() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        val feed = home.requireView().findViewById<RecyclerView>(R.id.dynamicRecyclerview)
        val head = (feed.adapter as BaseQuickAdapter<*, *>).headerLayout
        val strip = head.findViewById<RecyclerView>(R.id.circleRecyclerview).adapter as MainCircleAdapter

        HomeBackend.await { strip.data.isNotEmpty() }
        assertEquals(listOf("西湖徒步圈", "九溪山野圈", "钱塘江绿道圈"), strip.data.map { it.title })

        @Suppress("UNCHECKED_CAST")
        val banner = head.findViewById<Banner<BannerBean, ImageBannerAdapter>>(R.id.banner)
        assertEquals(2, banner.realCount)
        assertEquals("https://backend.example/img/banner_1.jpg", (banner.adapter.getRealData(0) as BannerBean).img)

        val menus = HomeBackend.texts(head.findViewById<LinearLayout>(R.id.menuGroup))
        assertTrue(menus.toString(), menus.containsAll(listOf("徒步圈子", "圈内动态", "推荐", "成员")))
    }
}
