package com.elsanex.toyo.function.course.view

import android.app.Application
import android.os.Looper
import backend.BackendServer
import com.elsanex.toyo.common.UserManager
import com.hjq.toast.ToastUtils
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.GsonKit
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The stand-in backend for the course and expert tests, with a signed-in user. */
class CoursesBackend(app: Application) {

    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        Utils.init(app)
        ToastUtils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
    }

    fun signIn(phone: String, nickname: String): Map<String, Any> {
        val user = server.store().addUser(phone, nickname, "pw")
        user["checkUserDetails"] = "1"
        server.store().issueToken(user)
        UserManager.instance.saveUserInfo(GsonKit.jsonToBean(GsonKit.objectToJson(user), UserInfo::class.java))
        return user
    }

    fun stop() {
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.stop()
    }

    companion object {
        /** Runs the main looper until [done] holds (answers come back from the server's thread). */
        fun await(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 8000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue("the screen did not get its answer", done())
        }
    }
}
