/*
 * Runs the two user models against an in-process backend whose address goes into the backend URL
 * property, so requests reach it instead of the base URL given to init. Each request is sent with
 * a callback that records the body, and the main looper is idled until that body arrives.
 * Registration reads the SMS code back from the server's store, so no message is actually sent.
 * The tests then check sign-in tokens, an authenticated profile edit and a refused password.
 */
package com.umeng.pro

import android.app.Application
import android.os.Looper
import backend.BackendServer
import com.elsanex.toyo.function.login.bean.UserInfoBean
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.GsonKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The account models against the stand-in backend: an account registered with the SMS code signs
 * in with its password, and the token of that sign-in is what the next request is checked by.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountModelBackendTest {
    private lateinit var server: BackendServer
    private val phone = "13800138000"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
    }

    @After
    fun tearDown() {
        // The property is JVM-wide, so it is cleared to stop a later test from sending requests to
        // this stopped server.
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.stop()
    }

    /** Sends one request with the callback it is given; returns the answer's body once the main thread has it. */
    private fun answer(send: (EasyProgressCallBack<String>) -> Unit): String {
        // Set only by onSuccess, so an error answer leaves it null.
        var body: String? = null
        send(object : EasyProgressCallBack<String>(null) {
            override fun onSuccess(t: String) {
                body = t
            }
        })
        val end = System.currentTimeMillis() + 5000
        while (body == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Throws a NullPointerException if no successful answer came within the five seconds.
        return body!!
    }

    private fun register(model: UserModel2): UserInfoBean {
        answer { model.sendVerificationCode(phone, "", it) }
        // The store keeps the code it issued for the phone, so the test reads it instead of
        // receiving an SMS.
        val code = server.store().issuedCode(phone)
        // The registration answer is parsed as UserInfoBean; its code is "200" on success.
        return GsonKit.jsonToBean(answer { model.register(phone, code, "hike2024", "山友", it) }, UserInfoBean::class.java)
    }

    @Test
    fun registeringThenLoggingInGivesTheTokenTheNextRequestCarries() {
        val model = UserModel2()
        val registered = register(model)
        assertEquals("200", registered.code)

        val login = GsonKit.jsonToBean(answer { model.login(phone, "hike2024", it) }, UserInfoBean::class.java)
        assertEquals(registered.data!!.uid, login.data!!.uid)
        // Each sign-in issues a fresh token, so the login token differs from the one registration
        // returned.
        assertNotEquals(registered.data!!.token, login.data!!.token)
        // Later requests carry the token TokenManager holds, so the edit below counts as the
        // signed-in user's.
        TokenManager.getInstance().token = login.data!!.token

        val saved = answer { callBack ->
            UserModel3().editUserDetails(hashMapOf("nickname" to "徒步者"), object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) = callBack.onSuccess(t)
                override fun onError(e: ApiException?) {}
            })
        }
        assertEquals("200", GsonKit.jsonToBean(saved, BaseMessageBean::class.java).code)
        // The edit is also checked in the server's store, not only in the reply.
        assertEquals("徒步者", server.store().userByPhone(phone)!!["nickname"])
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        val model = UserModel2()
        val token = register(model).data!!.token

        val refused = GsonKit.jsonToBean(answer { model.login(phone, "hike2025", it) }, BaseMessageBean::class.java)

        assertEquals("400", refused.code)
        assertEquals("密码错误", refused.msg)
        // A refused sign-in leaves the stored token as registration set it.
        assertEquals(token, server.store().userByPhone(phone)!!["token"])
    }
}
