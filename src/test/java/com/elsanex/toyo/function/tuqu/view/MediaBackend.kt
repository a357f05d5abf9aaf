package com.elsanex.toyo.function.tuqu.view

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
import java.time.Duration

/**
 * The media tests' setting: the stand-in backend with its video, article and course-package
 * records, the app's HTTP layer pointed at it, and a signed-in user.
 */
class MediaBackend(app: Application) {

    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        Utils.init(app)
        ToastUtils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
    }

    fun signIn(phone: String, nickname: String) {
        val user = server.store().addUser(phone, nickname, "pw")
        user["checkUserDetails"] = "1"
        server.store().issueToken(user)
        UserManager.instance.saveUserInfo(GsonKit.jsonToBean(GsonKit.objectToJson(user), UserInfo::class.java))
    }

    fun stop() {
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.stop()
    }

    companion object {
        /** Runs the main looper a frame at a time until [done] holds (answers come from the server's thread). */
        fun await(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 8000
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                if (done()) break
                Thread.sleep(10)
            } while (System.currentTimeMillis() < end)
            assertTrue("the screen did not get its answer", done())
        }
    }
}
