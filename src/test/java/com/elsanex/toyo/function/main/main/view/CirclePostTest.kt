/*
 * Tests publishing and browsing circles on MainActivity and CircleDetailActivity against
 * HomeBackend, with the start permissions granted and one user signed in by setUp. openMain builds
 * the main screen and waits until the feed's header row holds the circle strip and the strip has
 * data. tapPublishTab then clicks the third tab of the bottom bar. Membership and other users'
 * posts are set up by calling backend routes directly. Results are checked both on screen and
 * through postsOf on the server. find walks a view tree depth-first to reach views looked up by
 * type rather than id.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import com.elsanex.toyo.function.main.main.adapter.MainCircleAdapter
import com.elsanex.toyo.function.old.cp.adapter.CpItemAdapter
import com.elsanex.toyo.function.old.cp.view.RadioListActivity
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.sport.view.circle.TubuCircleMemberActivity
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Publishing a circle post from the main screen's "发布动态" tab: a user who has not joined the
 * selected city circle is asked to join it first; a member writes the post in the publish dialog,
 * and it goes to the circle and shows in the home feed. A circle of the home strip opens its page,
 * with its posts and its own 发布.
 */
@RunWith(RobolectricTestRunner::class)
class CirclePostTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend
    private lateinit var token: String

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
        token = backend.signIn("13800000201", "阿杰")["token"] as String
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Returns root itself if it has the type; otherwise the first match among its children,
     * searched in order and depth-first; a non-matching leaf gives null.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /** The main screen with its home feed loaded (the first circle, 101, is the selected one). */
    private fun openMain(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        val feed = home.requireView().findViewById<RecyclerView>(R.id.dynamicRecyclerview)
        // The feed's first row is its header, with the circle strip.
        HomeBackend.await { feed.findViewById<RecyclerView>(R.id.circleRecyclerview) != null }
        val strip = feed.findViewById<RecyclerView>(R.id.circleRecyclerview).adapter as MainCircleAdapter
        HomeBackend.await { strip.data.isNotEmpty() }
        return main to feed
    }

    private fun tapPublishTab(main: MainActivity) {
        // Child 2 of the tab bar is the publish tab.
        find(main.window.decorView, BottomTabLayout::class.java)!!.getChildAt(2).performClick()
        HomeBackend.await { true }
    }

    @Test
    fun aUserOutsideTheCircleIsAskedToJoinIt() {
        val (main, _) = openMain()
        tapPublishTab(main)

        // Without membership, no publish dialog fragment is added.
        assertNull(main.supportFragmentManager.findFragmentByTag("PublishDynamicDialogFragment"))
        // The prompt is among the dialogs on screen (the update check or a loading dialog may
        // come up after it).
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
                .flatMap { HomeBackend.texts(it.window!!.decorView) }
        assertTrue(shown.toString(), shown.contains("发布动态，需要加入同城徒步总圈"))
    }

    @Test
    fun theCirclesMembersAreFilteredByCity() {
        val (main, _) = openMain()
        tapPublishTab(main)
        // Picks the join prompt among the showing AlertDialogs by its text, since other dialogs
        // may be showing too.
        val prompt = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .first { it.isShowing && "发布动态，需要加入同城徒步总圈" in HomeBackend.texts(it.window!!.decorView) }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        HomeBackend.await { !prompt.isShowing }
        // Recorded intents are drained until the member-list one; generateSequence ends at the
        // first null, and first() then throws if it never appeared.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == TubuCircleMemberActivity::class.java.name }
        val members = Robolectric.buildActivity(TubuCircleMemberActivity::class.java, opened).setup().get()
        members.findViewById<View>(R.id.iv_right).performClick()
        val filter = Robolectric.buildActivity(LessFilterActivity::class.java, shadowOf(members).nextStartedActivity).setup().get()
        val rows = filter.findViewById<RecyclerView>(R.id.recyclerview)
        HomeBackend.await { (rows.adapter?.itemCount ?: 0) > 0 }
        // The city row is found by its label in the adapter's data, not by a fixed position.
        val city = (0 until rows.adapter!!.itemCount).first { (rows.adapter as CpItemAdapter).getData(it).input == "所在城市" }
        // Scrolling binds the row; cityRow looks the holder up again on each call because a row
        // can be rebound.
        rows.scrollToPosition(city)
        fun cityRow() = rows.findViewHolderForAdapterPosition(city)?.itemView
        HomeBackend.await { cityRow()?.findViewById<TextView>(R.id.tv_label)?.text?.toString() == "所在城市" }
        cityRow()!!.performClick()

        val picker = ShadowDialog.getLatestDialog()
        val province = find(picker.window!!.decorView, NumberPicker::class.java)!!
        // The picker's first column is the province list, with the unrestricted choice at index 0.
        assertEquals(listOf("不限", "北京市", "上海市", "浙江省", "江苏省", "广东省", "四川省"), province.displayedValues.toList())
        province.value = 3
        // Setting value from code does not notify the listener, so the test calls it through the
        // shadow with old value 0 and new value 3, the fourth entry listed above.
        shadowOf(province).onValueChangeListener.onValueChange(province, 0, 3)
        PeopleBackend.tapDialogAction("确定")
        // The row's subtitle then shows the picked province with a city and district, joined by
        // dashes.
        HomeBackend.await { cityRow()?.findViewById<TextView>(R.id.tv_subtitle)?.text?.toString() == "浙江省-杭州市-上城区" }
    }

    @Test
    fun theCircleFilterAndItsOccupationChoicesAreAskedForOverHttps() {
        val sent = HomeBackend.sentUrls()
        // As TubuCircleMemberActivity's filter button opens it.
        val filter = Robolectric.buildActivity(LessFilterActivity::class.java, Intent().putExtra("businessType", "TuBuCircle")).setup().get()
        val rows = filter.findViewById<RecyclerView>(R.id.recyclerview)
        HomeBackend.await { (rows.adapter?.itemCount ?: 0) > 0 }
        // The occupation choice is the row whose type is radio_tag.
        val job = (0 until rows.adapter!!.itemCount).first { (rows.adapter as CpItemAdapter).getData(it).type == "radio_tag" }
        rows.scrollToPosition(job)
        HomeBackend.await { rows.findViewHolderForAdapterPosition(job) != null }
        rows.findViewHolderForAdapterPosition(job)!!.itemView.performClick()
        val choices = Robolectric.buildActivity(RadioListActivity::class.java, shadowOf(filter).nextStartedActivity).setup().get()
        // The choices screen has loaded once one of its expected options is among its texts.
        HomeBackend.await { "教师" in HomeBackend.texts(choices.window.decorView) }
        // Every recorded request to the circle-filter routes must use https; the URLs are printed
        // if one does not.
        assertTrue(sent.toString(), sent.filter { "CircleFavor" in it || "myCircleTag" in it }.all { it.startsWith("https://") })
    }

    @Test
    fun aMemberPublishesAPostThatTheHomeFeedShows() {
        // Joining circle 101 through the route first makes the publish tab open the dialog instead
        // of the join prompt.
        backend.get("TuBu/joinCircle", "token" to token, "cid" to "101")
        val (main, feed) = openMain()
        tapPublishTab(main)

        val dialog = main.supportFragmentManager.findFragmentByTag("PublishDynamicDialogFragment") as PublishDynamicDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.content).setText("周末西湖走了一圈，风景很好")
        dialog.requireView().findViewById<View>(R.id.publish).performClick()

        // postsOf reads the circle's posts from the server, so this waits until the publish
        // request has been stored.
        HomeBackend.await { backend.postsOf("101", token).isNotEmpty() }
        assertEquals(listOf("周末西湖走了一圈，风景很好"), backend.postsOf("101", token))
        // The feed reloads the circle's posts once the post is in (its list is replaced).
        fun feedPosts() = (feed.adapter as BaseQuickAdapter<*, *>).data.map { (it as NormalComment).content }
        HomeBackend.await { "周末西湖走了一圈，风景很好" in feedPosts() }
    }

    @Test
    fun aCirclesPageShowsItsPostsAndPublishesANewOne() {
        backend.get("TuBu/joinCircle", "token" to token, "cid" to "101")
        // A second user joins and posts, so the circle page has one post by someone else before it
        // opens.
        val other = backend.server.store().addUser("13800000202", "湖边散步", "pw")
        val otherToken = backend.server.store().issueToken(other)
        backend.get("TuBu/joinCircle", "token" to otherToken, "cid" to "101")
        backend.get("TuBu/CircleComment", "token" to otherToken, "cid" to "101", "content" to "断桥残雪打卡")
        val (main, feed) = openMain()
        val strip = feed.findViewById<RecyclerView>(R.id.circleRecyclerview)
        HomeBackend.await { strip.findViewHolderForAdapterPosition(0) != null }
        // Row 0 of the strip is circle 101, which the page then shows.
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val opened = shadowOf(main).nextStartedActivity
        assertEquals(CircleDetailActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(CircleDetailActivity::class.java, opened).setup().get()
        val posts = page.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        fun contents() = posts.data.map { (it as NormalComment).content }
        HomeBackend.await { contents().isNotEmpty() }
        assertEquals(listOf("断桥残雪打卡"), contents())

        // The test waits by reflection until the page's circleData field is set before tapping
        // send.
        HomeBackend.await { CircleDetailActivity::class.java.getDeclaredField("circleData").apply { isAccessible = true }.get(page) != null }
        page.findViewById<View>(R.id.tv_send).performClick()
        HomeBackend.await { page.supportFragmentManager.findFragmentByTag("PublishDynamicDialogFragment") != null }
        val dialog = page.supportFragmentManager.findFragmentByTag("PublishDynamicDialogFragment") as PublishDynamicDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.content).setText("孤山的梅花开了")
        dialog.requireView().findViewById<View>(R.id.publish).performClick()
        HomeBackend.await { "孤山的梅花开了" in contents() }
        // The new post is listed before the older one.
        assertEquals(listOf("孤山的梅花开了", "断桥残雪打卡"), contents())
    }

    @Test
    fun thePublishDialogIsBackForTheSameCircleAfterTheScreenTurns() {
        backend.get("TuBu/joinCircle", "token" to token, "cid" to "101")
        val page = Robolectric.buildActivity(CircleDetailActivity::class.java,
                Intent(app, CircleDetailActivity::class.java).putExtra("_id", "101")).setup()
        HomeBackend.await { CircleDetailActivity::class.java.getDeclaredField("circleData").apply { isAccessible = true }.get(page.get()) != null }
        page.get().findViewById<View>(R.id.tv_send).performClick()
        HomeBackend.await { page.get().supportFragmentManager.findFragmentByTag("PublishDynamicDialogFragment") != null }

        // recreate destroys and rebuilds the activity; the dialog fragment is found again under
        // its tag on the new instance, and the post still goes to circle 101.
        page.recreate()
        val dialog = page.get().supportFragmentManager.findFragmentByTag("PublishDynamicDialogFragment") as PublishDynamicDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.content).setText("转过屏再发")
        dialog.requireView().findViewById<View>(R.id.publish).performClick()
        HomeBackend.await { backend.postsOf("101", token).isNotEmpty() }
        assertEquals(listOf("转过屏再发"), backend.postsOf("101", token))
    }
}
