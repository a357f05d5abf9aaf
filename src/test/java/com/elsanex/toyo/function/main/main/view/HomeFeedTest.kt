/*
 * Checks the home tab by building MainActivity against the HomeBackend server and finding its
 * single MainFragment2. HomeBackend.await then polls until the views and adapters hold what the
 * server sent. Each test gets a fresh backend, start permissions and a location before any
 * activity is built, and tearDown stops the backend. The second test seeds its users, posts and
 * follow through direct HTTP calls before MainActivity opens, so the screen's first load already
 * sees them.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Application
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.bean.NormalComment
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
 * banners, the hiking-circle strip and the circle menus that bailin/index returns; its circle's
 * followed list (TuBu/CircleAttentionCommentList) has only the posts of the users the viewer follows.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    /**
     * Reassigned in setUp before every test, so no state carries between tests.
     */
    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        // Must run before buildActivity, since MainActivity asks for these permissions when it
        // first starts.
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun homeTabShowsBannersCirclesAndMenus() {
        // setup() takes the activity through create, start and resume, so its fragments exist on
        // return.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails the test if there is no MainFragment2 or more than one.
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        // The feed's first row is its header: banners, the circle strip and the menus.
        HomeBackend.await { home.requireView().findViewById<RecyclerView>(R.id.circleRecyclerview) != null }
        val head = home.requireView()
        val strip = head.findViewById<RecyclerView>(R.id.circleRecyclerview).adapter as MainCircleAdapter

        // The strip's adapter exists before the server answers, so the test waits for data rather
        // than for the view.
        HomeBackend.await { strip.data.isNotEmpty() }
        // List equality also checks the order the server returned.
        assertEquals(listOf("西湖徒步圈", "九溪山野圈", "钱塘江绿道圈"), strip.data.map { it.title })

        @Suppress("UNCHECKED_CAST")
        val banner = head.findViewById<Banner<BannerBean, ImageBannerAdapter>>(R.id.banner)
        assertEquals(2, banner.realCount)
        // pictures the stand-in serves itself
        assertEquals(listOf("5f9e8f", "a0605e").map { backend.server.root() + "storage/placeholder/$it.png" },
                (0 until banner.realCount).map { (banner.adapter.getData(it) as BannerBean).img })

        // texts walks the menu group depth-first and collects every TextView's text.
        val menus = HomeBackend.texts(head.findViewById<LinearLayout>(R.id.menuGroup))
        // containsAll lets the group hold other labels too; the message prints the texts actually
        // found.
        assertTrue(menus.toString(), menus.containsAll(listOf("圈子", "动态", "推荐", "成员")))
    }

    @Test
    fun theFollowedListHasOnlyFollowedUsersPosts() {
        // Each poster signs in for a fresh token, then joins circle 101 and posts to it through
        // direct requests.
        for ((phone, text) in listOf("13800000081" to "断桥晨走", "13800000082" to "白堤夜走")) {
            val token = backend.signIn(phone, "徒友$phone")["token"] as String
            backend.get("TuBu/joinCircle", "token" to token, "cid" to "101")
            backend.get("TuBu/CircleComment", "token" to token, "cid" to "101", "content" to text)
        }
        // signIn saves the profile in UserManager each time, so signing the viewer in last leaves
        // the viewer's profile for MainActivity.
        val viewer = backend.signIn("13800000083", "小雨")["token"] as String
        // Only 13800000081 is followed; 13800000082's post must drop out of the followed list.
        backend.get("Attention/Attention", "token" to viewer, "tid" to backend.server.store().userByPhone("13800000081")["uid"] as String)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        HomeBackend.await { home.requireView().findViewById<RecyclerView>(R.id.dynamicRecyclerview) != null }
        @Suppress("UNCHECKED_CAST")
        val posts = home.requireView().findViewById<RecyclerView>(R.id.dynamicRecyclerview).adapter as BaseQuickAdapter<NormalComment, *>
        // The first load shows both posts, 2 rows, before the list is switched.
        HomeBackend.await { posts.data.size == 2 }

        home.getMPresenter()!!.initComment("101", true, 3)
        // The same adapter is reloaded, so it must shrink from 2 rows to 1.
        HomeBackend.await { posts.data.size == 1 }
        assertEquals(listOf("断桥晨走"), posts.data.map { it.content })
    }
}
