/*
 * Runs LoginActivity against a BackendServer. setUp points EasyHttpUtils at the server through a
 * system property, and tearDown clears the property and stops the server. signIn types the phone
 * and asks for an SMS code. It waits for the sent toast, reads the code the server issued from its
 * store and types whatever the test's function makes of it. Success is checked by the token kept
 * in TokenManager, and failure by the server's toast and the absence of a user record.
 */
package com.elsanex.toyo.function.login

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.elsanex.toyo.R
import com.elsanex.toyo.function.login.view.LoginActivity
import com.hjq.toast.ToastUtils
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The login screen against the stand-in backend: the phone gets an SMS code, and signing in with
 * it keeps the token the server issued; a wrong code is refused with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginScreenBackendTest {
    private lateinit var server: BackendServer
    private val phone = "13900139000"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ToastUtils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
    }

    @After
    fun tearDown() {
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.stop()
    }

    /**
     * Polls for up to 5 seconds, idling the main looper between checks so the server's answers get
     * delivered; it fails if done still does not hold at the end.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** Asks for a code on the login page, then signs in with what [typed] makes of the code sent. */
    private fun signIn(typed: (String) -> String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login form lives in the activity's first fragment, so views are found under that
        // fragment's view.
        val page = activity.supportFragmentManager.fragments.first().requireView()
        page.findViewById<EditText>(R.id.etPhone).setText(phone)
        page.findViewById<View>(R.id.tv_forget_password).performClick()
        await { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // The code is read from the server's store for this phone, so the test never has to know
        // it beforehand.
        page.findViewById<EditText>(R.id.et_password).setText(typed(server.store().issuedCode(phone)))
        page.findViewById<View>(R.id.btn_login).performClick()
        return activity
    }

    @Test
    fun signingInWithTheSmsCodeKeepsTheServersToken() {
        val activity = signIn { it }

        await { activity.isFinishing }
        // The token the client keeps must equal the one the server stored on the user it created
        // at sign-in.
        assertEquals(server.store().userByPhone(phone)!!["token"], TokenManager.getInstance().token)
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        // Always types something other than the issued code: "111111" if the server sent "000000",
        // otherwise "000000".
        val activity = signIn { if (it == "000000") "111111" else "000000" }

        await { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)
        // A refused code leaves no user registered for the phone.
        assertEquals(null, server.store().userByPhone(phone))
    }
}
