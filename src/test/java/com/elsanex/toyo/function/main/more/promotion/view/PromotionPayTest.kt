/*
 * Walks each paid promotion through the app against the local server. A screen offers the
 * promotion, a match-type dialog leads to the match filter, 开始匹配 opens MatchResultActivity, and
 * coins pay for the chosen number of users. setUp signs in with 100 coins in 杭州 and adds three
 * more users, two in 杭州 and one in 北京. The helpers run in a fixed order: searchFrom returns the
 * result intent, payWithCoins enters the count and chooses coin payment, and paid confirms and
 * checks that 10 coins were spent. Each test then reopens the place where the item is listed and
 * waits for 审核中.
 */
package com.elsanex.toyo.function.main.more.promotion.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.adapter.ExposureAdapter
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.main.main.view.MyExposureListActivity
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamic
import com.elsanex.toyo.function.main.squre.view.MomentExposureActivity
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.person.view.PeopleBackend.Companion.tapDialogAction
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleDetailActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleMomentExposureActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCirclePromotionActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCirclePromotionDynamicActivity
import com.elsanex.toyo.function.tubufriend.view.MatchResultActivity
import com.elsanex.toyo.function.tubufriend.view.MomentMatchActivity
import com.elsanex.toyo.function.tubufriend.view.TubuFriendActivity
import com.elsanex.toyo.function.wallet.adapter.BillAdapter
import com.elsanex.toyo.function.wallet.view.WalletActivity
import com.elsanex.toyo.function.wallet.view.WalletBillActivity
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
import org.robolectric.shadows.ShadowToast

/**
 * Paying for a promotion: the match-type dialog, the filter (开始匹配 searches the stand-in's users
 * of the chosen type) and 自助筛选, paid in coins (10 a user): a 约步 post, a personal circle and a
 * moment's exposure then show as being reviewed where the app lists them, and the wallet's bill
 * lists what the coins paid for; too few coins lead to the wallet. One's own post in one's circle
 * is offered for promotion and has the 曝光 tag.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionPayTest {

    private lateinit var backend: HomeBackend
    private lateinit var me: MutableMap<String, Any>

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // signIn returns the server's record for the user. The balance written here is the one
        // paid later checks, so the server updates this same map when it charges.
        me = backend.signIn("13800000091", "山风") as MutableMap<String, Any>
        me["user_city"] = "杭州"
        me["balance"] = 100
        // With these three users, the search in the first test finds 2 people.
        for ((phone, city) in listOf("13800000092" to "杭州", "13800000093" to "杭州", "13800000094" to "北京")) {
            backend.server.store().addUser(phone, "徒友$phone", "pw")["user_city"] = city
        }
    }

    @After
    fun tearDown() = backend.stop()

    /** Confirms the match-type dialog (tag) on screen, its button reading [confirm], then 开始匹配 on the filter: what opens 自助筛选. */
    private fun searchFrom(screen: AppCompatActivity, tag: String, confirm: String): Intent {
        // The dialog and its type list load later, so the fragment is looked up by tag on each
        // poll. Its button is pressed only once the type list has items.
        HomeBackend.await { (screen.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<RecyclerView>(R.id.rvFilterType)
                ?.adapter as BaseQuickAdapter<*, *>?)?.data?.isNotEmpty() == true }
        val button = screen.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<TextView>(R.id.btnConfirm)
        // The button text depends on the caller: 开始筛选 on the post screen and 开始匹配 everywhere else.
        assertEquals(confirm, button.text.toString())
        button.performClick()
        val filter = Robolectric.buildActivity(YuebuMatchFilterActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        filter.findViewById<View>(R.id.tvStartMatch).performClick()
        // The search answers later. peekNextStartedActivity waits without taking the intent, which
        // the next line then takes.
        HomeBackend.await { shadowOf(filter).peekNextStartedActivity() != null }
        return shadowOf(filter).nextStartedActivity.also { assertEquals(MatchResultActivity::class.java.name, it.component?.className) }
    }

    /** 自助筛选 for [count] users, 徒徒币支付. */
    private fun payWithCoins(result: Intent, count: String): MatchResultActivity {
        val screen = Robolectric.buildActivity(MatchResultActivity::class.java, result).setup().get()
        screen.findViewById<EditText>(R.id.etPromoteCount).setText(count)
        screen.findViewById<View>(R.id.btnWechatPay).performClick()
        // The pay click is followed by a dialog offering coin payment, and this taps that choice.
        tapDialogAction("徒徒币支付")
        return screen
    }

    private fun paid() {
        // Confirms the payment. The toast shows once the server has answered.
        tapDialogAction("支付")
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "支付完成，推广审核中" }
        // 100 coins minus 10 for one user leaves 90. Every caller pays for one user, and the
        // server record starts at 100.
        assertEquals(90, (me["balance"] as Number).toInt())
    }

    @Test
    fun aPostPaidForInCoinsIsReviewedAndListed() {
        val post = Robolectric.buildActivity(SelfPromotionActivity::class.java, Intent().putExtra("title", "自选推荐")).setup().get()
        // Waits until the app's cached user info carries the 100 coins set on the server.
        HomeBackend.await { UserManager.getInstance().getUserInfo()!!.balance == 100 }
        post.findViewById<EditText>(R.id.dynaminContent).setText("周末找人一起走九溪")
        post.findViewById<View>(R.id.btnMatch).performClick()
        val result = searchFrom(post, "MatchTypeDialog", "开始筛选")

        // The result screen is built twice from the same intent: once to test the limit and once,
        // in payWithCoins, to pay.
        val tooMany = Robolectric.buildActivity(MatchResultActivity::class.java, result).setup().get()
        // Two users were found, so 3 is over the limit and the toast refuses the payment.
        assertEquals("共筛选出 2 人", tooMany.findViewById<TextView>(R.id.tvUserCount).text.toString())
        tooMany.findViewById<EditText>(R.id.etPromoteCount).setText("3")
        tooMany.findViewById<View>(R.id.btnWechatPay).performClick()
        assertEquals("请输入合适的推广人数", ShadowToast.getTextOfLatestToast())

        val screen = payWithCoins(result, "1")
        paid()
        // The app's cached balance must follow the server's balance down to 90.
        HomeBackend.await { UserManager.getInstance().getUserInfo()!!.balance == 90 }
        // After payment, the result screen starts the list of my promoted posts.
        val mine = Robolectric.buildActivity(PromotionDynamicActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.promotionRecyclerview)
        HomeBackend.await { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("周末找人一起走九溪", ((list.adapter as BaseQuickAdapter<*, *>).data.single() as PromotionDynamic).subject)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("审核中", row.findViewById<TextView>(R.id.tvStatus).text.toString())
        // A row shorter than half the list shows that rows wrap their content rather than fill the
        // list.
        assertTrue("rows wrap their content", row.height < list.height / 2)
    }

    /** 交友's 自选推荐动态 (my moments to recommend), opened from the 交友 page, and its first row's status. */
    private fun matchScreen(): MomentMatchActivity {
        // Each call builds a new 交友 page and the screen its match button starts, so a second call
        // loads the list from the server again.
        val page = Robolectric.buildActivity(TubuFriendActivity::class.java).setup().get()
        page.findViewById<View>(R.id.ibMatch).performClick()
        return Robolectric.buildActivity(MomentMatchActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
    }

    /**
     * Reads row 0's status from the first fragment that has an rvList. It is null until that row
     * is laid out.
     */
    private fun status(screen: MomentMatchActivity): TextView? = screen.supportFragmentManager.fragments
            .firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.rvList) }
            ?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.tvStatus)

    @Test
    fun aMomentOfMineIsRecommendedOncePaidInCoins() {
        // Posts a type 1 moment as me, so it appears among my moments to recommend.
        backend.get("JiaoYou/insertSquare", "type" to "1", "subject" to "周六爬宝石山", "token" to me["token"] as String)
        val screen = matchScreen()
        // The cached balance is set to 100 to match the server record before paying.
        UserManager.getInstance().getUserInfo()!!.balance = 100
        HomeBackend.await { status(screen)?.text?.toString() == "我要自选推荐" }
        status(screen)!!.performClick()
        payWithCoins(searchFrom(screen, "MatchTypeDialog", "开始匹配"), "1")
        paid()
        // A fresh screen loads the list again, and the paid moment must now read 审核中.
        val reloaded = matchScreen()
        HomeBackend.await { status(reloaded)?.text?.toString() == "审核中" }
    }

    @Test
    fun theMatchTypeDialogStartsOnceTheTypesCome() {
        backend.get("JiaoYou/insertSquare", "type" to "1", "subject" to "周六爬宝石山", "token" to me["token"] as String)
        val screen = matchScreen()
        HomeBackend.await { status(screen)?.text?.toString() == "我要自选推荐" }
        status(screen)!!.performClick()
        // The dialog is on screen; the types' answer waits on the main looper.
        screen.supportFragmentManager.executePendingTransactions()
        val button = screen.supportFragmentManager.findFragmentByTag("MatchTypeDialog")!!.requireView().findViewById<TextView>(R.id.btnConfirm)
        // Right after the dialog shows, its confirm button is disabled. await then lets the looper
        // deliver the types, which enables the button.
        assertFalse(button.isEnabled)
        HomeBackend.await { button.isEnabled }
    }

    @Test
    fun aCirclePaidForShowsAsPromotedOnceReloaded() {
        backend.get("SelfCircle/createCircle", "token" to me["token"] as String, "title" to "晨走圈")
        // The circle just created is the first entry of the promotion list, and its cid opens the
        // promotion screen.
        val cid = backend.get("SelfCircle/CirclePromotionList", "token" to me["token"] as String)["data"].asJsonArray[0].asJsonObject["cid"].asString
        // A local function, so each call builds a fresh screen that loads from the server.
        fun promotion() = Robolectric.buildActivity(PersonalCirclePromotionActivity::class.java, Intent().putExtra("circleId", cid)).setup().get()
        fun status(screen: PersonalCirclePromotionActivity): TextView? = screen.findViewById<RecyclerView>(R.id.recyclerView)
                .findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.btn_join_or_quit)

        val circles = promotion()
        // Both the row's 我要推广 text and the cached 100 coins must be in place before the tap.
        HomeBackend.await { status(circles)?.text?.toString() == "我要推广" && UserManager.getInstance().getUserInfo()!!.balance == 100 }
        status(circles)!!.performClick()
        payWithCoins(searchFrom(circles, "MatchTypeDialog", "开始匹配"), "1")
        paid()
        val reloaded = promotion()
        HomeBackend.await { status(reloaded)?.text?.toString() == "审核中" }
    }

    @Test
    fun anOwnCirclePostIsOfferedAndPaidForInCoins() {
        val token = me["token"] as String
        backend.get("SelfCircle/createCircle", "token" to token, "title" to "晨走圈")
        val cid = backend.get("SelfCircle/CirclePromotionList", "token" to token)["data"].asJsonArray[0].asJsonObject["cid"].asString
        backend.get("SelfCircle/CircleComment", "token" to token, "cid" to cid, "content" to "周六断桥集合")
        val detail = Robolectric.buildActivity(PersonalCircleDetailActivity::class.java, Intent().putExtra("cid", cid)).setup().get()
        val posts = detail.findViewById<RecyclerView>(R.id.rvList)
        // Waits both for row 0's tag layout and for the promotion entry to show, since each
        // depends on data loaded later.
        HomeBackend.await { posts.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tagLayout) != null && detail.findViewById<View>(R.id.tvPromotionDynamic).isShown }
        val exposureTag = posts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tagLayout)
        assertEquals(View.VISIBLE, exposureTag.visibility)
        exposureTag.performClick()
        // The tag starts the circle moment exposure screen. Only the intent is checked, and that
        // screen is not built.
        assertEquals(PersonalCircleMomentExposureActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)

        detail.findViewById<View>(R.id.tvPromotionDynamic).performClick()
        // The intent is kept so the same screen can be rebuilt after paying.
        val opened = shadowOf(detail).nextStartedActivity
        fun status(screen: PersonalCirclePromotionDynamicActivity): TextView? = screen.findViewById<RecyclerView>(R.id.promotionRecyclerview)
                .findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.tvStatus)
        val offered = Robolectric.buildActivity(PersonalCirclePromotionDynamicActivity::class.java, opened).setup().get()
        UserManager.getInstance().getUserInfo()!!.balance = 100
        HomeBackend.await { status(offered)?.text?.toString() == "我要自选推荐" }
        status(offered)!!.performClick()
        payWithCoins(searchFrom(offered, "MatchTypeDialog", "开始匹配"), "1")
        paid()
        // Built again from the kept intent, the screen loads the list again, and row 0 must read
        // 审核中.
        val reloaded = Robolectric.buildActivity(PersonalCirclePromotionDynamicActivity::class.java, opened).setup().get()
        HomeBackend.await { status(reloaded)?.text?.toString() == "审核中" }
    }

    @Test
    fun theWalletsBillListsAPromotionPaidInCoins() {
        // Both exposure tests set isFaceValidate to 1 on the cached user before the exposure
        // button is pressed. The balance of 100 matches the server.
        UserManager.getInstance().getUserInfo()!!.let { it.isFaceValidate = 1; it.balance = 100 }
        // Moment 80002 is seeded on the server, and its content is what the last test finds in the
        // exposure list.
        val exposure = Robolectric.buildActivity(MomentExposureActivity::class.java, Intent().putExtra("tid", "80002")).setup().get()
        exposure.findViewById<View>(R.id.exposureButton).performClick()
        // On this screen the match-type dialog has the tag ouyu_comment.
        payWithCoins(searchFrom(exposure, "ouyu_comment", "开始匹配"), "1")
        paid()
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        wallet.findViewById<View>(R.id.btnExpend).performClick()
        val bill = Robolectric.buildActivity(WalletBillActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        val rows = bill.findViewById<RecyclerView>(R.id.rvBill).adapter as BillAdapter
        HomeBackend.await { rows.data.isNotEmpty() }
        // The bill holds exactly one row: the 10 coins spent on 动态曝光.
        assertEquals(listOf("动态曝光" to "10"), rows.data.map { it.remark to it.num })
    }

    @Test
    fun aMomentsExposureNeedsTheCoinsAndIsListed() {
        UserManager.getInstance().getUserInfo()!!.isFaceValidate = 1
        val exposure = Robolectric.buildActivity(MomentExposureActivity::class.java, Intent().putExtra("tid", "80002")).setup().get()
        exposure.findViewById<View>(R.id.exposureButton).performClick()
        val result = searchFrom(exposure, "ouyu_comment", "开始匹配")

        // With 5 cached coins, one user at 10 costs more than the balance. The payment then ends
        // in a dialog whose 确定 opens the wallet.
        UserManager.getInstance().getUserInfo()!!.balance = 5
        val poor = payWithCoins(result, "1")
        tapDialogAction("确定")
        assertEquals(WalletActivity::class.java.name, shadowOf(poor).nextStartedActivity.component?.className)

        // The same result intent is used again. With 100 coins, the payment now goes through.
        UserManager.getInstance().getUserInfo()!!.balance = 100
        payWithCoins(result, "1")
        paid()
        val list = Robolectric.buildActivity(MyExposureListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.exposureList)
        HomeBackend.await { (list.adapter as ExposureAdapter).data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        // The single listed exposure carries moment 80002's content.
        assertEquals("周六早上七点，北山街集合走宝石山，欢迎同城徒友。", (list.adapter as ExposureAdapter).data.single().content)
        assertEquals("审核中", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvStatus).text.toString())
    }
}
