package com.elsanex.toyo.voiceroom

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.netease.nimlib.NimCore
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SPUtils
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The voice-room screens against the stand-in backend, signed in as a user of it (and of the IM
 * stand-in, as the app's sign-in does). A screen is opened the way the app opens it: its start()
 * from the screen before, then the intent that start() sent.
 */
class VoiceRoomTestSupport {
    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun setUp(phone: String, nickname: String) {
        server = BackendServer.start(0)
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        Utils.init(app)
        ToastUtils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
        NimCore.get().reset()
        val store = server.store()
        @Suppress("UNCHECKED_CAST")
        val user = (store.userByPhone(phone) ?: store.addUser(phone, nickname, "hike2024")) as Map<String, Any>
        val token = store.issueToken(user)
        SPUtils.put(app, "save_token", token)
        UserManager.getInstance().saveUserInfo(UserInfo().apply {
            uid = user["uid"] as String
            this.token = token
            this.phone = phone
            this.nickname = nickname
            avatar = ""
            yx_accid = user["yx_accid"] as String
            yx_token = user["yx_token"] as String
        })
        NIMClient.getService(AuthService::class.java).login(LoginInfo(user["yx_accid"] as String, user["yx_token"] as String))
        idleUntil { NIMClient.getCurrentAccount() != null }
    }

    fun tearDown() {
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        TokenManager.getInstance().removeToken()
        SPUtils.put(app, "save_token", "")
        server.stop()
    }

    /** Runs the main looper until [done] holds (network answers come back on it). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", done())
    }

    /** The activity [from] started last, created and resumed from the intent it sent. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        assertTrue("started ${intent.component}", intent.component?.className == type.name)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** A screen outside the voice rooms, from which the first voice-room screen is started. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
}
