package com.elsanex.toyo.function.main.main.view

import android.app.Application
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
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
        // The feed's first row is its header: banners, the circle strip and the menus.
        HomeBackend.await { home.requireView().findViewById<RecyclerView>(R.id.circleRecyclerview) != null }
        val head = home.requireView()
        val strip = head.findViewById<RecyclerView>(R.id.circleRecyclerview).adapter as MainCircleAdapter

        HomeBackend.await { strip.data.isNotEmpty() }
        assertEquals(listOf("西湖徒步圈", "九溪山野圈", "钱塘江绿道圈"), strip.data.map { it.title })

        @Suppress("UNCHECKED_CAST")
        val banner = head.findViewById<Banner<BannerBean, ImageBannerAdapter>>(R.id.banner)
        assertEquals(2, banner.realCount)
        // pictures the stand-in serves itself
        assertEquals(listOf("5f9e8f", "a0605e").map { backend.server.root() + "storage/placeholder/$it.png" },
                (0 until banner.realCount).map { (banner.adapter.getData(it) as BannerBean).img })

        val menus = HomeBackend.texts(head.findViewById<LinearLayout>(R.id.menuGroup))
        assertTrue(menus.toString(), menus.containsAll(listOf("圈子", "动态", "推荐", "成员")))
    }
}
