package com.elsanex.toyo.function.main.message.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.elsanex.toyo.R
import com.elsanex.toyo.function.about.SettingActivity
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

/**
 * Private chats between two accounts on one phone: A writes to B from B's profile (发消息), B
 * signs in and finds A's conversation in the 私信 list, reads and answers it, and A then reads
 * the answer; and the chat's call and location actions.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {

    private lateinit var backend: PeopleBackend
    private lateinit var a: MutableMap<String, Any>
    private lateinit var b: MutableMap<String, Any>

    // The start sets up Bugly, whose crash handler is JVM-wide: put back the one the test began with.
    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()

    /** The app starts from its launcher (a later launch: the chat kits are set up) with the backend up. */
    @Before
    fun setUp() {
        NimCore.get().reset()
        val app = RuntimeEnvironment.getApplication()
        backend = PeopleBackend(app)
        a = backend.register("13800000501", "阿山")
        b = backend.register("13800000502", "小溪")
        SharedPrefsHelper.putBoolean("firstStart", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        shadowOf(splash.get()).setIsTaskRoot(true)
        splash.setup()
    }

    @After
    fun tearDown() {
        backend.stop()
        NimCore.get().reset()
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore)
    }

    /** Signs in on the login screen with the SMS code the server sends to the user's phone. */
    private fun signIn(user: Map<String, Any>) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val page = login.supportFragmentManager.fragments.first().requireView()
        val phone = user["phone"] as String
        page.findViewById<EditText>(R.id.etPhone).setText(phone)
        page.findViewById<View>(R.id.tv_forget_password).performClick()
        PeopleBackend.await { backend.server.store().issuedCode(phone) != null }
        page.findViewById<EditText>(R.id.et_password).setText(backend.server.store().issuedCode(phone))
        page.findViewById<View>(R.id.btn_login).performClick()
        PeopleBackend.await { login.isFinishing }
    }

    private fun signOut() {
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<View>(R.id.tv_setting).performClick()
    }

    /** The chat with [user] as 发消息 on their profile opens it. */
    private fun chatFromProfile(user: Map<String, Any>): P2PMessageActivity {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
                Intent().putExtra("extra_user_uid", user["uid"] as String)).setup().get()
        PeopleBackend.await { profile.findViewById<TextView>(R.id.tv_name).text.toString() == user["nickname"] }
        profile.findViewById<View>(R.id.tvSendMsg).performClick()
        return Robolectric.buildActivity(P2PMessageActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
    }

    /** The chat opened from the row of the 私信 list reading [row]. */
    private fun chatFromList(row: String): P2PMessageActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(1).performClick()
        val list = main.findViewById<View>(R.id.flMsgFragment)
        HomeBackend.await { PeopleBackend.findText(list, row) != null }
        PeopleBackend.findText(list, row)!!.performClick()
        val opened = generateSequence { shadowOf(main).nextStartedActivity }
                .first { it.component?.className == P2PMessageActivity::class.java.name }
        return Robolectric.buildActivity(P2PMessageActivity::class.java, opened).setup().get()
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
        val toB = chatFromProfile(b)
        send(toB, "周六去爬山吗")
        send(toB, "早上八点出发")
        signOut()

        signIn(b)
        val fromA = chatFromList("阿山  早上八点出发  (2)")
        val lines = HomeBackend.texts(fromA.window.decorView)
        assertEquals("阿山", lines.first())
        assertTrue(lines.containsAll(listOf("阿山: 周六去爬山吗", "阿山: 早上八点出发")))
        send(fromA, "好，山脚见")
        signOut()

        signIn(a)
        val answered = chatFromList("小溪  好，山脚见  (1)")
        assertTrue(HomeBackend.texts(answered.window.decorView).contains("小溪: 好，山脚见"))
    }

    @Test
    fun theChatPlacesAPricedCallAndSendsAPlaceThatOpensOnTheMap() {
        a["balance"] = 30
        signIn(a)
        // the wallet reads the balance and hands it to the chat kit
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        PeopleBackend.await { wallet.findViewById<TextView>(R.id.tvBalance).text.toString() == "30" }
        val chat = chatFromProfile(b)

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
        val picker = Robolectric.buildActivity(NimLocationActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val sendPlace = picker.findViewById<TextView>(R.id.tv_right)
        HomeBackend.await { sendPlace.visibility == View.VISIBLE }
        sendPlace.performClick()
        PeopleBackend.findText(chat.window.decorView, "我: [位置] 杭州市西湖区龙井路1号")!!.performClick()
        val map = Robolectric.buildActivity(NavigationMapActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        assertEquals("杭州市西湖区龙井路1号", map.findViewById<TextView>(R.id.pinInfoTextView).text.toString())
    }
}
