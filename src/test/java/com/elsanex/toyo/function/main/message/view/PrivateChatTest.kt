package com.elsanex.toyo.function.main.message.view

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.elsanex.toyo.R
import com.elsanex.toyo.function.about.SettingActivity
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.login.view.LoginActivity
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.splash.SplashActivity
import com.elsanex.toyo.function.wallet.view.WalletActivity
import com.elsanex.toyo.nim.location.NavigationMapActivity
import com.elsanex.toyo.nim.location.NimLocationActivity
import com.elsanex.toyo.utils.SharedPrefsHelper
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.NimCore
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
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
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.net.URLEncoder

/**
 * Private chats between two accounts on one phone, from the launcher: A finds B's post in the home
 * feed, opens B's profile from its avatar and writes to B (发消息); A signs out (我的, 设置), B signs in
 * (我的, 点击登录) and finds A's conversation in the 私信 list, reads and answers it, and A then reads
 * the answer; and the chat's call and location actions.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {

    private lateinit var backend: PeopleBackend
    private lateinit var a: MutableMap<String, Any>
    private lateinit var b: MutableMap<String, Any>
    private lateinit var main: ActivityController<MainActivity>

    // The start sets up Bugly, whose crash handler is JVM-wide: put back the one the test began with.
    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * B has posted in the home tab's circle. The app starts from its launcher (a later launch: the
     * privacy terms agreed and the start permissions granted) with the backend up.
     */
    @Before
    fun setUp() {
        NimCore.get().reset()
        val app = RuntimeEnvironment.getApplication()
        backend = PeopleBackend(app)
        a = backend.register("13800000501", "阿山")
        b = backend.register("13800000502", "小溪")
        val route = backend.server.url() + "TuBu/%s?token=" + b["token"] + "&cid=101"
        URL(route.format("joinCircle")).readText()
        URL(route.format("CircleComment") + "&content=" + URLEncoder.encode("周末有人一起吗", "UTF-8")).readText()
        SharedPrefsHelper.putBoolean("firstStart", false)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        LocationClient.setStandInLocation(BDLocation().apply {
            latitude = 30.25
            longitude = 120.15
            locType = BDLocation.TypeGpsLocation
        })
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        shadowOf(splash.get()).setIsTaskRoot(true)
        splash.setup()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
    }

    @After
    fun tearDown() {
        backend.stop()
        NimCore.get().reset()
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore)
    }

    private fun tab(index: Int) = main.get().findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(index).performClick()

    /** The screen of class [cls] that [from] started, shown over it. */
    private fun <T : Activity> opened(from: Activity, cls: Class<T>): T {
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == cls.name }
        if (from === main.get()) main.pause().stop()
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The main screen in front again. */
    private fun backToMain() {
        main.restart().resume()
    }

    /** Signs in from the 我的 tab's login row with the SMS code the server sends to the user's phone. */
    private fun signIn(user: Map<String, Any>) {
        tab(4)
        main.get().findViewById<View>(R.id.rl_login).performClick()
        val login = opened(main.get(), LoginActivity::class.java)
        val page = login.supportFragmentManager.fragments.first().requireView()
        val phone = user["phone"] as String
        page.findViewById<EditText>(R.id.etPhone).setText(phone)
        page.findViewById<View>(R.id.tv_forget_password).performClick()
        PeopleBackend.await { backend.server.store().issuedCode(phone) != null }
        page.findViewById<EditText>(R.id.et_password).setText(backend.server.store().issuedCode(phone))
        page.findViewById<View>(R.id.btn_login).performClick()
        PeopleBackend.await { login.isFinishing }
        backToMain()
    }

    /** Signs out from the settings that the 我的 tab opens. */
    private fun signOut() {
        tab(4)
        Thread.sleep(1300) // the tab's rows take one tap in 1.2 s
        main.get().findViewById<View>(R.id.tv_setting).performClick()
        opened(main.get(), SettingActivity::class.java).findViewById<View>(R.id.tv_setting).performClick()
        backToMain()
    }

    /** The chat with [user], opened by 发消息 on their profile, which their post's avatar in the home feed opens. */
    private fun chatFromProfile(user: Map<String, Any>, post: String): P2PMessageActivity {
        tab(0)
        val feed = main.get().findViewById<RecyclerView>(R.id.dynamicRecyclerview)
        val adapter = feed.adapter as CommentAdapter
        val position = { adapter.data.indexOfFirst { it.content == post } + adapter.headerLayoutCount }
        // the post's row, scrolled into view below the feed's header
        HomeBackend.await { position() > 0 && feed.apply { scrollToPosition(position()) }.findViewHolderForAdapterPosition(position()) != null }
        feed.findViewHolderForAdapterPosition(position())!!.itemView.findViewById<View>(R.id.new_img).performClick()
        val profile = opened(main.get(), UserProfileActivity::class.java)
        PeopleBackend.await { profile.findViewById<TextView>(R.id.tv_name).text.toString() == user["nickname"] }
        profile.findViewById<View>(R.id.tvSendMsg).performClick()
        return opened(profile, P2PMessageActivity::class.java)
    }

    /** The chat opened from the row of the 私信 list reading [row]. */
    private fun chatFromList(row: String): P2PMessageActivity {
        tab(1)
        val list = main.get().findViewById<View>(R.id.flMsgFragment)
        HomeBackend.await { PeopleBackend.findText(list, row) != null }
        PeopleBackend.findText(list, row)!!.performClick()
        return opened(main.get(), P2PMessageActivity::class.java)
    }

    private fun send(chat: Activity, text: String) {
        fun input(v: View): EditText? = v as? EditText
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        input(chat.window.decorView)!!.setText(text)
        PeopleBackend.findText(chat.window.decorView, "发送")!!.performClick()
    }

    @Test
    fun aChatReachesTheOtherAccountAndTheAnswerComesBack() {
        signIn(a)
        val toB = chatFromProfile(b, "周末有人一起吗")
        send(toB, "周六去爬山吗")
        send(toB, "早上八点出发")
        backToMain()
        signOut()

        signIn(b)
        val fromA = chatFromList("阿山  早上八点出发  (2)")
        val lines = HomeBackend.texts(fromA.window.decorView)
        assertEquals("阿山", lines.first())
        assertTrue(lines.containsAll(listOf("阿山: 周六去爬山吗", "阿山: 早上八点出发")))
        send(fromA, "好，山脚见")
        backToMain()
        signOut()

        signIn(a)
        val answered = chatFromList("小溪  好，山脚见  (1)")
        assertTrue(HomeBackend.texts(answered.window.decorView).contains("小溪: 好，山脚见"))
    }

    @Test
    fun theChatPlacesAPricedCallAndSendsAPlaceThatOpensOnTheMap() {
        a["balance"] = 30
        signIn(a)
        // the wallet (我的, 钱包) reads the balance and hands it to the chat kit
        tab(4)
        main.get().findViewById<View>(R.id.tvWallet).performClick()
        val wallet = opened(main.get(), WalletActivity::class.java)
        PeopleBackend.await { wallet.findViewById<TextView>(R.id.tvBalance).text.toString() == "30" }
        backToMain()
        val chat = chatFromProfile(b, "周末有人一起吗")

        PeopleBackend.findText(chat.window.decorView, "语音通话")!!.performClick()
        HomeBackend.await { chat.supportFragmentManager.fragments.isNotEmpty() }
        val preview = chat.supportFragmentManager.fragments.filterIsInstance<BaseDialogFragment<*>>().single().requireView()
        assertEquals("语音通话(10徒徒币/分钟)", preview.findViewById<TextView>(R.id.tvPrice).text.toString())
        preview.findViewById<View>(R.id.tvCall).performClick()
        // 30 coins at 10 a minute: a call of at most 3 minutes
        assertEquals("toyu_${b["uid"]} AUDIO 3", AVChatKit.getLastCall())

        LocationClient.setStandInLocation(BDLocation().apply {
            latitude = 30.24
            longitude = 120.14
            addrStr = "杭州市西湖区龙井路1号"
            locType = BDLocation.TypeGpsLocation
        })
        PeopleBackend.findText(chat.window.decorView, "位置")!!.performClick()
        val picker = opened(chat, NimLocationActivity::class.java)
        val sendPlace = picker.findViewById<TextView>(R.id.tv_right)
        HomeBackend.await { sendPlace.visibility == View.VISIBLE }
        sendPlace.performClick()
        PeopleBackend.findText(chat.window.decorView, "我: [位置] 杭州市西湖区龙井路1号")!!.performClick()
        val map = opened(chat, NavigationMapActivity::class.java)
        assertEquals("杭州市西湖区龙井路1号", map.findViewById<TextView>(R.id.pinInfoTextView).text.toString())
    }
}
