/*
 * Puts the home fragment into a container screen and waits until its function menu has rows from
 * the portal/home answer. The tests then click rows and check which screen the host recorded as
 * started. HomeBackend signs in a test user before each test and stops afterwards. Tests that need
 * an unusual answer fetch the normal one, edit the JSON, and register a handler that returns the
 * edited copy.
 */
package com.umeng.pro

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.adapter.HomeDirAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.mine.view.MineContainerActivity
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.elsanex.toyo.function.topic.view.NewsListActivity
import com.elsanex.toyo.function.yueban.view.YuebanActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older home page, shown in a host screen: it lists the function menu of portal/home, and its
 * news row opens the news list of that menu; its 约伴 row opens 约伴 even when the server sent the
 * row without a name; a users' meetup of no kind the page knows opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        backend.signIn("13800000901", "老首页")
    }

    @After
    fun tearDown() = backend.stop()

    /** The older home page in its host screen, with its function menu in. */
    private fun showHome(): Pair<MineContainerActivity, RecyclerView> {
        val host = Robolectric.buildActivity(MineContainerActivity::class.java, Intent().putExtra("title", "首页")).setup().get()
        val home = HomeFragment()
        // commitNow runs the transaction at once, so the fragment's view exists for the next line.
        host.supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, home).commitNow()
        val menu = home.requireView().findViewById<RecyclerView>(R.id.rvFunModules)
        // The menu is filled from a network answer, so both the adapter data and laid-out child
        // views must exist before rows can be found or clicked.
        HomeBackend.await { (menu.adapter as HomeDirAdapter).data.isNotEmpty() && menu.childCount > 0 }
        return host to menu
    }

    @Test
    fun theNewsRowOpensTheNewsList() {
        val (host, menu) = showHome()

        // Rows are matched by their shown name, and only among children already laid out.
        val row = (0 until menu.childCount).map { menu.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_dir_name).text == "户外资讯" }
        row.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(NewsListActivity::class.java.name, started.component?.className)
        // Building the started screen from its own intent checks that the title extra reaches its
        // toolbar.
        val news = Robolectric.buildActivity(NewsListActivity::class.java, started).setup().get()
        assertEquals("户外资讯", news.findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text.toString())
        // The row passes its menu id on to the news list as an extra.
        assertEquals("51", started.getStringExtra("extra_counseling_menu_id"))
    }

    /** The titles a news list shows once its first page is in. */
    private fun newsTitles(menuId: String): List<String?> {
        // Opens a news list directly with a menu id, without going through the home page.
        val news = Robolectric.buildActivity(NewsListActivity::class.java, Intent()
                .putExtra("extra_counseling_title", "资讯").putExtra("extra_counseling_menu_id", menuId)).setup().get()
        val list = news.supportFragmentManager.findFragmentById(R.id.frame_content)!!.requireView()
                .findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        // The list's first page comes from the network, so the adapter is empty until the answer
        // arrives.
        HomeBackend.await { list.data.isNotEmpty() }
        return list.data.map { (it as TopicBean.MsgBean).title }
    }

    @Test
    fun aNewsListThatCannotBeReachedShowsItsOwnLastArticles() {
        assertEquals(listOf("六月徒友沙龙：夜走安全"), newsTitles("52"))
        assertEquals(2, newsTitles("51").size)
        // From here on every news/getList request fails, so any titles shown must come from what
        // the list kept earlier.
        backend.server.add("news/getList") { throw IllegalStateException("server down") }
        // Menu 52 still shows its own one article, not the two of menu 51 loaded just before, so
        // what is kept is held per menu id.
        assertEquals(listOf("六月徒友沙龙：夜走安全"), newsTitles("52"))
    }

    @Test
    fun aYuebanRowSentWithoutANameOpensYueban() {
        val answer = backend.get("portal/home")
        answer.getAsJsonObject("data").getAsJsonArray("menu").map { it.asJsonObject }
                .single { it["menu_type"].asString == "yueban" }.remove("menu_name")
        backend.server.add("portal/home") { answer }
        val (host, menu) = showHome()
        val rows = menu.adapter as HomeDirAdapter

        val at = rows.data.indexOfFirst { it.menu_type == "yueban" }
        // A RecyclerView binds only rows in view, so the row is scrolled in and the test waits for
        // its holder before clicking.
        menu.scrollToPosition(at)
        HomeBackend.await { menu.findViewHolderForAdapterPosition(at) != null }
        menu.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        assertEquals(YuebanActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    @Test
    fun aMeetupOfNoKnownKindOpensNothing() {
        val answer = backend.get("portal/home")
        // Adds one event section whose only meetup has an empty e_type.
        answer.getAsJsonObject("data").add("event", JsonParser.parseString(
                """[{"title": "约伴", "type": 11, "list": [{"title": "周末爬山", "e_type": ""}]}]"""))
        backend.server.add("portal/home") { answer }
        val (host, _) = showHome()
        val sections = host.findViewById<RecyclerView>(R.id.rvActs)
        HomeBackend.await { sections.childCount > 0 }
        // Each section row holds its own inner list of meetups, which fills separately.
        val rows = sections.getChildAt(0).findViewById<RecyclerView>(R.id.re)
        HomeBackend.await { rows.childCount > 0 }

        rows.getChildAt(0).performClick()
        // No intent was recorded, so the click started nothing.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
