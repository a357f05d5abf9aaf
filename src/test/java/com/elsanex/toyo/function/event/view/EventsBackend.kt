package com.elsanex.toyo.function.event.view

import android.app.Application
import android.os.Looper
import backend.BackendServer
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.GsonKit
import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * The stand-in backend for the activity tests, the app's HTTP layer pointed at it, and users
 * signed in the way the login screens leave them (token and a completed profile).
 */
class EventsBackend(app: Application) {

    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        Utils.init(app)
        ToastUtils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
    }

    /** A registered user with a completed profile, signed in on the phone. */
    fun signIn(phone: String, nickname: String): Map<String, Any> {
        val user = server.store().addUser(phone, nickname, "pw")
        user["checkUserDetails"] = "1"
        server.store().issueToken(user)
        UserManager.instance.saveUserInfo(GsonKit.jsonToBean(GsonKit.objectToJson(user), UserInfo::class.java))
        return user
    }

    /** A route's answer, read the way an operator's tool would (no app code involved). */
    fun get(route: String, query: String): com.google.gson.JsonObject =
            JsonParser.parseString(URL(server.url() + route + "?" + query).readText()).asJsonObject

    /** The activity as the lists send it (one HomeItemBean's JSON); [menu] a menu's list (&secid=..&threeid=..). */
    fun eventJson(eventId: String, token: String, menu: String = ""): String =
            get("bailin/eventlists", "token=$token$menu").getAsJsonArray("data")
                    .first { it.asJsonObject["eventid"].asString == eventId }.toString()

    /** Whether the user is among the activity's members. */
    fun signedUp(eventId: String, token: String): Boolean =
            get("bailin/myEvent", "token=$token").getAsJsonArray("data").any { it.asJsonObject["eventid"].asString == eventId }

    fun stop() {
        HomeBackend.closeScreens()
        HomeBackend.settle()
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
