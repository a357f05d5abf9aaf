/*
 * Exercises the meeting and matchmaking screens under Robolectric against HomeBackend, signed in
 * as 山风 with start permissions granted. Most tests build a screen and poll with HomeBackend.await
 * until server data reaches its views. They then compare visible texts, toasts, dialogs or the
 * URLs HomeBackend records. Failures are simulated by replacing an endpoint with a handler that
 * throws. Hidden listeners and the private canPost flag are reached by reflection. The invitation
 * tests switch users partway through: the server's store edits profiles and tokens, and
 * UserManager is reloaded so each screen acts for the intended user.
 */
package com.elsanex.toyo.function.old

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.old.cp.view.CpCommendActivity
import com.elsanex.toyo.function.old.cp.view.CpHelpListActivity
import com.elsanex.toyo.function.old.cp.view.CpUserInfoActivity
import com.elsanex.toyo.function.old.cp.view.YuebuMatchActivity
import com.elsanex.toyo.function.old.cpinvite.CpInviteActivity
import com.elsanex.toyo.function.old.cpinvite.CpInviteFragment
import com.elsanex.toyo.function.old.cp.adapter.CpList2Adapter
import com.elsanex.toyo.function.old.cpinvite.InviteInfo
import com.elsanex.toyo.function.old.cpinvite.InviteInfoActivity
import com.elsanex.toyo.function.old.cpinvite.PostInviteActivity
import com.elsanex.toyo.function.old.cpnews.CpNewsActivity
import com.elsanex.toyo.function.old.meet.view.MeetListActivity
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import me.valmetor.umeng.UmengHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The meeting and matchmaking screens: the meet list (the mine tab's "见面"), the CP news, the
 * matchmaking help and the walk-invitation form open with their words, each list inside its
 * refresh layout with room to show its rows. Their rows wait for the server's cp/meeter,
 * news/getList and cp/cpDrawline; the form's 发布 for cp/InvitationAdd. A user who joined the
 * matching (加入, cp/joincp) with their preferences saved posts a walk invitation that others see;
 * who accepted it show in its list of answers (InviteInfoActivity) with their name, avatar and what
 * they did, and open their chat.
 */
@RunWith(RobolectricTestRunner::class)
class CpScreensTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    /**
     * The signed-in user's map from signIn. Its token and uid are reused across tests, and the
     * invitation test saves it back into UserManager to act as 山风 again.
     */
    private lateinit var me: Map<String, Any>

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
        me = backend.signIn("13800000061", "山风")
    }

    @After
    fun tearDown() = backend.stop()

    /** The list is the refresh layout's, and the screen gives it room. */
    private fun assertListHasRoom(list: RecyclerView) {
        assertTrue(list.parent is SwipeRefreshLayout)
        // Height is positive only after layout, so it is polled; a list with zero height would
        // pass the parent check yet show no rows.
        HomeBackend.await { list.height > 0 }
    }

    @Test
    fun theMeetListOpensFromTheMineTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 4 of the bottom tab layout is clicked to reach the tab whose page holds the
        // fl_meet entry.
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(4).performClick()
        main.findViewById<View>(R.id.fl_meet).performClick()
        val meet = Robolectric.buildActivity(MeetListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Comparing the whole list of texts, not just checking that it contains them, also ensures
        // the meet screen shows no other words.
        assertEquals(listOf("返回", "遇见"), HomeBackend.texts(meet.window.decorView))
        assertListHasRoom(meet.findViewById(R.id.rvList))
    }

    @Test
    fun theCpNewsAndTheMatchmakingHelpShowTheirWords() {
        val news = Robolectric.buildActivity(CpNewsActivity::class.java, Intent()
                .putExtra("extra_counseling_title", "约步资讯").putExtra("extra_counseling_menu_id", "51")).setup().get()
        assertTrue(HomeBackend.texts(news.window.decorView).containsAll(listOf("约步资讯[城市切换]", "说明")))
        assertListHasRoom(news.findViewById(R.id.rvList))
        val rows = news.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { rows.data.isNotEmpty() }
        // Keeping the first list object lets the later wait require a different object, so only a
        // real reload passes it and the same rows do not.
        val everyCity = rows.data
        // 城市切换, with Umeng started as the splash starts it, opens the city picker
        UmengHelper.init(app)
        news.findViewById<View>(R.id.toolbar_title).performClick()
        assertTrue(HomeBackend.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("选择籍贯"))
        // the wheels turned to 浙江省 and 杭州市 of the shipped province list, as a finger turns them
        fun turn(wheel: android.widget.NumberPicker, label: String) {
            // Setting value does not notify NumberPicker's listener, so the private
            // mOnValueChangeListener is fetched by reflection and called with the old and new
            // values, as a scroll would call it.
            val old = wheel.value
            wheel.value = wheel.displayedValues.indexOf(label)
            (android.widget.NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
                    .get(wheel) as android.widget.NumberPicker.OnValueChangeListener).onValueChange(wheel, old, wheel.value)
        }
        // Collects every NumberPicker under a view depth first, so wheel indexes follow the
        // dialog's layout order: 0 is turned to the province and 1 to the city.
        fun wheels(root: View): List<android.widget.NumberPicker> = when (root) {
            is android.widget.NumberPicker -> listOf(root)
            is android.view.ViewGroup -> (0 until root.childCount).flatMap { wheels(root.getChildAt(it)) }
            else -> emptyList()
        }
        turn(wheels(ShadowDialog.getLatestDialog().window!!.decorView)[0], "浙江省")
        turn(wheels(ShadowDialog.getLatestDialog().window!!.decorView)[1], "杭州市")
        // Clicks the first TextView whose text matches and returns whether one was found; any()
        // stops at that match, so later views with the same text are left alone.
        fun click(root: View, text: String): Boolean = when (root) {
            is android.widget.TextView -> (root.text.toString() == text).also { if (it) root.performClick() }
            is android.view.ViewGroup -> (0 until root.childCount).any { click(root.getChildAt(it), text) }
            else -> false
        }
        assertTrue(click(ShadowDialog.getLatestDialog().window!!.decorView, "确定"))
        // settle runs before the title is read so that the work the 确定 click started has taken
        // effect.
        HomeBackend.settle()
        assertEquals("杭州市[城市切换]", news.findViewById<android.widget.TextView>(R.id.toolbar_title).text.toString())
        // the list reloads with 杭州's articles
        HomeBackend.await { rows.data !== everyCity && HomeBackend.texts(news.window.decorView).contains("西湖群山徒步线路全攻略") }

        val help = Robolectric.buildActivity(CpHelpListActivity::class.java).setup().get()
        // The help screen's three fixed texts must all show before its list is checked for room.
        assertTrue(HomeBackend.texts(help.window.decorView).containsAll(listOf("约步匹配服务", "服务说明", "开通会员既可以使用牵线服务！")))
        assertListHasRoom(help.findViewById<View>(R.id.recycler_view) as RecyclerView)
    }

    @Test
    fun theMatchmakingHelpListIsAskedForOverHttps() {
        // A second user is stored so the help list has a row, 小雨, to wait for.
        backend.server.store().addUser("13800000064", "小雨", "pw")
        // The recorder is taken before the screen is built and read after the wait, so it must
        // hold the URLs sent in between.
        val sent = HomeBackend.sentUrls()
        val help = Robolectric.buildActivity(CpHelpListActivity::class.java).setup().get()
        HomeBackend.await { HomeBackend.texts(help.findViewById<View>(R.id.recycler_view)).contains("小雨") }
        // all() is also true when nothing matches, so it is the earlier wait on 小雨's row that
        // shows cp/cpDrawline was actually asked for; the message prints every sent URL on
        // failure.
        assertTrue(sent.toString(), sent.filter { "cp/cpDrawline" in it }.all { it.startsWith("https://") })
    }

    @Test
    fun aFailedMatchmakingRequestIsToldAndStopsTheSpinner() {
        // From here on every cp/cpDrawline call throws, both the first load and the refresh below.
        backend.server.add("cp/cpDrawline") { throw IllegalStateException("down") }
        val help = Robolectric.buildActivity(CpHelpListActivity::class.java).setup().get()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "加载失败！" }
        // the user pulls the list down
        val refresh = help.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        // The spinner is set on by hand and the private mListener is called directly, because
        // setting isRefreshing does not call the listener; the wait then checks that the failed
        // reload turns the spinner off.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        HomeBackend.await { !refresh.isRefreshing }

        backend.server.add("cp/userInfo") { throw IllegalStateException("down") }
        // Resetting clears the earlier 加载失败！ toast, so the next wait can only pass on a toast from
        // the user card.
        ShadowToast.reset()
        Robolectric.buildActivity(CpUserInfoActivity::class.java, Intent().putExtra("cpid", me["uid"] as String)).setup()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "加载失败！" }
    }

    @Test
    fun aUsersCardShowsWhoTheyAreAboveTheirAnswers() {
        // addUser returns the stored user's map, whose uid is passed as the card's cpid.
        val her = backend.server.store().addUser("13800000064", "小雨", "pw")
        val card = Robolectric.buildActivity(CpUserInfoActivity::class.java, Intent().putExtra("cpid", her["uid"] as String)).setup().get()
        HomeBackend.await { HomeBackend.texts(card.window.decorView).containsAll(listOf("小雨", "基本资料")) }
    }

    @Test
    fun aRecommendedCardIsLikedOverHttps() {
        backend.server.store().addUser("13800000064", "小雨", "pw")
        val sent = HomeBackend.sentUrls()
        val commend: android.app.Activity = Robolectric.buildActivity(CpCommendActivity::class.java).setup().get()
        val pager: android.view.ViewGroup = commend.findViewById(R.id.view_pager)
        // The pager has no children until the recommendations load, so the first card is clicked
        // only after this.
        HomeBackend.await { pager.childCount > 0 }
        pager.getChildAt(0).findViewById<View>(R.id.tv_confirm).performClick()
        // The server is polled directly until 山风's recommend array is empty, which shows the like
        // on the card reached it.
        HomeBackend.await { backend.get("Cp/getCpWithRecommend", "token" to me["token"] as String).getAsJsonObject("res").getAsJsonArray("recommend").size() == 0 }
        assertTrue(sent.toString(), sent.filter { "Recommend/" in it }.all { it.startsWith("https://") })
    }

    @Test
    fun theInviteFormTakesTheTypedText() {
        // As CpInvitePresenter opens it for the park.
        val form = Robolectric.buildActivity(PostInviteActivity::class.java, Intent().putExtra("park_id", "701")).setup().get()
        val content = form.findViewById<View>(R.id.content) as EditText
        // The text goes in through an InputConnection, the way a keyboard delivers it, not through
        // setText, so this checks that the field accepts typed input.
        content.onCreateInputConnection(EditorInfo())!!.commitText("周六一起走西溪", 1)
        assertEquals("周六一起走西溪", content.text.toString())
        assertTrue(HomeBackend.texts(form.window.decorView).contains("发布"))
        HomeBackend.await { content.height > 0 }
    }

    @Test
    fun aWalkInvitationIsPostedOnceTheUserJoinedMatching() {
        // Setting sex in the store and a favoured sex through cp/setFavor gives 山风 saved matching
        // preferences before joining.
        backend.server.store().userBy("uid", me["uid"] as String)["sex"] = "1"
        backend.get("cp/setFavor", "token" to me["token"] as String, "favor_sex" to "女")
        // 开始匹配 asks to join the matching first; 加入 joins and reloads the profile
        val match = Robolectric.buildActivity(YuebuMatchActivity::class.java, Intent().putExtra("extra_title", "约步匹配")).setup().get()
        match.findViewById<View>(R.id.tvStartMatch).performClick()
        HomeBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        PeopleBackend.tapDialogAction("加入")
        // checkIsCpUser turns true only once the reloaded profile marks 山风 as joined, so the later
        // invitation screens act for a member.
        HomeBackend.await { UserManager.instance.checkIsCpUser() }

        val invites = Robolectric.buildActivity(CpInviteActivity::class.java, Intent().putExtra("park_id", "701")).setup().get()
        // canPost is private, so it is read by reflection; the post menu is opened only once it is
        // true.
        val canPost = CpInviteActivity::class.java.getDeclaredField("canPost").apply { isAccessible = true }
        HomeBackend.await { canPost.getBoolean(invites) }
        invites.findViewById<View>(R.id.img_topNav_right).performClick()
        // The menu is a PopupWindow, found through the application's shadow rather than the
        // activity's.
        HomeBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_post_invite_personal).performClick()
        val form = Robolectric.buildActivity(PostInviteActivity::class.java, shadowOf(invites).nextStartedActivity).setup().get()
        (form.findViewById<View>(R.id.content) as EditText).setText("周六一起走西溪")
        form.findViewById<View>(R.id.tv_rescind).performClick()
        // The form finishing after the tv_rescind click marks the invitation as posted.
        HomeBackend.await { form.isFinishing }

        // Signing in as 小雨 makes her the current user, so the next invitation screen lists what
        // she sees.
        val her = backend.signIn("13800000062", "小雨")
        // The avatar is a URL on the test server's root, so the later assertion can compare the
        // row's head with this exact string.
        val avatar = backend.server.root() + "/storage/placeholder/2e7d32.png"
        backend.server.store().userBy("uid", her["uid"] as String)["avatar"] = avatar
        // she joined the matching too (加入: cp/joincp, then her profile reloads); else 应邀 only asks her to
        backend.get("cp/joincp", "token" to her["token"] as String)
        UserManager.instance.refreshUserInfo()
        HomeBackend.await { UserManager.instance.userInfo?.cp_club_info?.is_user == "1" }
        val seen = Robolectric.buildActivity(CpInviteActivity::class.java, Intent().putExtra("park_id", "701")).setup().get()
        // The first CpInviteFragment holds the list that must show 山风's invitation.
        val men = seen.supportFragmentManager.fragments.filterIsInstance<CpInviteFragment>().first()
        val rv = men.requireView().findViewById<RecyclerView>(R.id.rvList)
        val list = rv.adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        assertEquals(listOf("周六一起走西溪"), list.data.map { (it as InviteInfo.Invite).content })

        // 小雨 accepts (应邀); 山风's list of who accepted (as CpInvitePresenter opens it) shows her and opens her chat
        HomeBackend.await { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_invited).performClick()
        // isLiked on the row's data turning true shows the acceptance came back from the server.
        HomeBackend.await { (list.data[0] as InviteInfo.Invite).isLiked }
        // A fresh token is issued for 山风 and the map saved into UserManager, so 山风 is the current
        // user again without a new sign-in.
        backend.server.store().issueToken(me)
        UserManager.instance.saveUserInfo(GsonKit.jsonToBean(GsonKit.objectToJson(me), UserInfo::class.java))
        val answers = Robolectric.buildActivity(InviteInfoActivity::class.java, Intent().putExtra("park_id", "701")
                .putExtra("extra_event_menu_id", (list.data[0] as InviteInfo.Invite).tid).putExtra("cp_invite_data_type", "invited_users")).setup().get()
        val rows = answers.findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { HomeBackend.texts(rows).containsAll(listOf("小雨", "应邀了你的邀请")) }
        // With a single answer, the list must not show a 更多 entry.
        assertFalse(HomeBackend.texts(rows).contains("更多"))
        assertEquals(avatar, (rows.adapter as CpList2Adapter).data.single().head)
        (rows.adapter as CpList2Adapter).onItemClickListener.onItemClick(rows.adapter as CpList2Adapter, rows, 0)
        // Clicking the answer must start a chat whose account is toyu_ followed by 小雨's uid.
        assertEquals("toyu_" + her["uid"], shadowOf(answers).nextStartedActivity.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
    }

    @Test
    fun someoneWhoHasNotJoinedTheMatchingIsAskedToBeforeAcceptingAnInvitation() {
        backend.server.store().userBy("uid", me["uid"] as String)["sex"] = "1"
        // The invitation is posted straight to the server, skipping the form, by 山风, who in this
        // test never joined the matching.
        backend.get("cp/InvitationAdd", "token" to me["token"] as String, "park_id" to "701", "subject" to "周日一起走九溪")
        val her = backend.signIn("13800000063", "小雨")
        val seen = Robolectric.buildActivity(CpInviteActivity::class.java, Intent().putExtra("park_id", "701")).setup().get()
        val men = seen.supportFragmentManager.fragments.filterIsInstance<CpInviteFragment>().first()
        val rv = men.requireView().findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { (rv.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        HomeBackend.await { rv.findViewHolderForAdapterPosition(0) != null }
        // 应邀 asks her to fill in her matching profile first, and answers nothing
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_invited).performClick()
        HomeBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(HomeBackend.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("需要完善个人资料，是否前往？"))
        // The pause and settle give any request the click might have sent time to reach the server
        // before the server is asked.
        Thread.sleep(300)
        HomeBackend.settle()
        // The server is asked directly as 小雨; liked being false on the first item shows that
        // tapping 应邀 sent no acceptance.
        val listed = backend.get("cp/Invitation", "token" to her["token"] as String, "park_id" to "701", "sex" to "1").getAsJsonArray("items")
        assertEquals(false, listed[0].asJsonObject["liked"].asBoolean)
    }
}
