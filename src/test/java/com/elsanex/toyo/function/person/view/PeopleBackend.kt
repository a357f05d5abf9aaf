package com.elsanex.toyo.function.person.view

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.common.UserManager
import com.hjq.toast.ToastUtils
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.GsonKit
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The stand-in backend for the profile, blacklist, report and wallet tests, the app's HTTP layer
 * pointed at it, and users as the sign-up leaves them (a token, a completed profile).
 */
class PeopleBackend(app: Application) {

    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        Utils.init(app)
        ToastUtils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
    }

    /** A registered user with a completed profile. */
    fun register(phone: String, nickname: String): MutableMap<String, Any> {
        val user = server.store().addUser(phone, nickname, "pw")
        user["checkUserDetails"] = "1"
        server.store().issueToken(user)
        return user
    }

    /** The user signed in on the phone. */
    fun signIn(user: Map<String, Any>) {
        UserManager.instance.saveUserInfo(GsonKit.jsonToBean(GsonKit.objectToJson(user), UserInfo::class.java))
    }

    fun stop() {
        HomeBackend.closeScreens()
        HomeBackend.settle()
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.stop()
    }

    companion object {
        /** Runs the main looper until [done] holds (answers come back on the server's thread). */
        fun await(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 8000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue("the screen did not get its answer", done())
        }

        /** The view under [root] showing [text]. */
        fun findText(root: View, text: String): View? = when {
            root is TextView && root.text.toString() == text -> root
            root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
            else -> null
        }

        /** A finger's tap on the middle of [view], through its window as a user's touch goes. */
        fun tap(view: View) {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
            }
        }

        /** Taps the button of the dialog on screen that reads [text]. */
        fun tapDialogAction(text: String) {
            findText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
        }
    }
}
