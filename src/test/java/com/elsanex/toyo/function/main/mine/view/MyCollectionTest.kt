/*
 * Tests the 我的收藏 screen. Each test seeds the local server over HTTP with the app's token and then
 * opens the collection from the main screen's 我的 tab. openCollection waits until five tabs exist
 * and the first reads 课程包, so every test starts from the loaded tab set. The tab fragments and
 * their views appear only after the activity starts, so the tests look up adapters through lambdas
 * that await runs again on each poll.
 */
package com.elsanex.toyo.function.main.mine.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CoursePackageAdapter
import com.elsanex.toyo.function.course.view.CoursePackageListFragment
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.tuqu.adapter.VideoArticalAdapter
import com.elsanex.toyo.function.tuqu.view.ArticleListFragment
import com.elsanex.toyo.function.tuqu.view.VideoArticleListActivity
import com.google.android.material.tabs.TabLayout
import com.umeng.pro.MineFragment
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import me.valmetor.base.tools.app.TokenManager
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
import java.net.URL

/**
 * 我的收藏 on the "我的" tab opens my collection, one tab per kind the server lists
 * (collection/getTypeList); the course packages' tab lists the packages the user collected, the
 * 资讯 tab the articles.
 */
@RunWith(RobolectricTestRunner::class)
class MyCollectionTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000811", "收藏家")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listsCollectedCoursePackages() {
        // Collects course package 8102 as the signed-in user before the screen loads, so the
        // course packages' tab must list exactly that package.
        URL(backend.server.url() + "collection/collect?token=${TokenManager.getInstance().token}&pid=8102&type=course_package").readText()
        val page = openCollection()
        // Returns null until the fragment exists, has a view, and its RecyclerView holds a
        // CoursePackageAdapter. The poll below runs it again until it has data.
        val adapter = {
            val f = page.supportFragmentManager.fragments.filterIsInstance<CoursePackageListFragment>().firstOrNull()
            f?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as CoursePackageAdapter?
        }
        HomeBackend.await { adapter()?.data?.isNotEmpty() == true }
        assertEquals(listOf("地图与指北针"), adapter()!!.data.map { it.title })
    }

    @Test
    fun listsCollectedGuideArticleUnderNews() {
        // the guide article's collect icon (TopicInfoActivity) collects it so
        val answer = URL(backend.server.url() + "news/addCollection?token=${TokenManager.getInstance().token}&nid=5101").readText()
        // The server puts a success text in the body. Passing answer as the assertion message
        // shows that body if the check fails.
        assertTrue(answer, answer.contains("收藏成功"))
        val page = openCollection()
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("资讯", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        // Several ArticleListFragments may exist, so the lookup picks the one whose businessType
        // argument is the article type.
        val adapter = {
            val f = page.supportFragmentManager.fragments.filterIsInstance<ArticleListFragment>()
                    .firstOrNull { it.requireArguments().getInt("businessType") == VideoArticleListActivity.articleType }
            f?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as VideoArticalAdapter?
        }
        HomeBackend.await { adapter()?.data?.isNotEmpty() == true }
        // Each row's title sits on its nested videoArticalBean.
        assertEquals(listOf("西湖群山徒步线路全攻略"), adapter()!!.data.map { it.videoArticalBean.title })
    }

    @Test
    fun aKindThisVersionDoesNotKnowGetsNoTab() {
        val token = TokenManager.getInstance().token
        // Fetches the real kind list, inserts an audio kind at index 1 through asList, and has the
        // server answer getTypeList with this changed list from then on.
        val kinds = backend.get("collection/getTypeList", "token" to token)
        kinds.getAsJsonArray("data").asList().add(1, com.google.gson.JsonParser.parseString("{\"type\":\"audio\",\"name\":\"音频\"}"))
        backend.server.add("collection/getTypeList") { kinds }
        val tabs = openCollection().findViewById<TabLayout>(R.id.tabLayout)
        // openCollection still waits for five tabs, one fewer than the six kinds now served, so
        // the audio kind gets no tab and 资讯 stays second.
        assertEquals(listOf("课程包", "资讯"), (0 until 2).map { tabs.getTabAt(it)!!.text.toString() })
    }

    /** 我的收藏 opened from the "我的" tab, its tabs listed. */
    private fun openCollection(): MyCollectionActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 4 of the bottom tabs is the 我的 tab.
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(4).performClick()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        val entry = mine.requireView().findViewById<View>(R.id.tv_my_collect)
        HomeBackend.await { entry.visibility == View.VISIBLE }
        entry.performClick()
        // Only the very next started intent is checked, so this click must be the first start the
        // main screen records.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MyCollectionActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(MyCollectionActivity::class.java, opened).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout)
        // The tabs come from the server's kind list, and with the seeded kinds there are five.
        HomeBackend.await { tabs.tabCount == 5 }
        assertEquals("课程包", tabs.getTabAt(0)!!.text)
        return page
    }
}
