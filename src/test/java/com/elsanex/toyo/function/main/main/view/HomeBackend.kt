package com.elsanex.toyo.function.main.main.view

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import backend.BackendServer
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.elsanex.toyo.common.UserManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.GsonKit
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.net.URL
import java.time.Duration
import java.net.URLEncoder

/**
 * The home-side tests' setting: the stand-in backend with its operator records (banners, circles,
 * menus, topics), the app's HTTP layer pointed at it, and a user signed in the way the login
 * screens leave one (a token and a completed profile).
 */
class HomeBackend(app: Application) {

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

    /** A route's answer, asked the way an operator's tool would (no app code involved). */
    fun get(route: String, vararg params: Pair<String, String>): JsonObject {
        val query = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        return JsonParser.parseString(URL(server.url() + route + "?" + query).readText()).asJsonObject
    }

    /** The contents of a circle's posts as the server lists them. */
    fun postsOf(cid: String, token: String): List<String> =
            get("TuBu/CirclecommentList", "token" to token, "cid" to cid, "page" to "1")
                    .getAsJsonArray("data").map { it.asJsonObject["content"].asString }

    /**
     * The phone has granted what MainActivity asks for at first start (storage, location, phone
     * state) and has a GPS fix in Hangzhou: the main screen then locates and loads the home feed.
     */
    fun grantStartPermissions(app: Application) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        LocationClient.setStandInLocation(BDLocation().apply {
            latitude = 30.25
            longitude = 120.15
            locType = BDLocation.TypeGpsLocation
        })
    }

    fun stop() {
        closeScreens()
        settle()
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.stop()
    }

    companion object {
        /**
         * Waits for the requests the screens still have open to end, so that their answers are
         * queued on this test's main looper (dropped with it) and not on the next test's.
         */
        fun settle() {
            val calls = EasyHttp.getOkHttpClient().dispatcher
            val end = System.currentTimeMillis() + 3000
            while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10)
            }
        }

        /**
         * Closes the screens a test left open: Robolectric keeps them resumed into the next tests,
         * where their fragments still answer the event bus (a login reloads every home tab left
         * behind and restarts its banner's page turns, which, out of step, keep frames coming).
         */
        fun closeScreens() {
            val screens = ActivityLifecycleMonitorRegistry.getInstance()
            val instrumentation = InstrumentationRegistry.getInstrumentation()
            screens.getActivitiesInStage(Stage.RESUMED).forEach { instrumentation.callActivityOnPause(it) }
            for (stage in listOf(Stage.CREATED, Stage.STARTED, Stage.PAUSED, Stage.STOPPED, Stage.RESTARTED)) {
                screens.getActivitiesInStage(stage).forEach { instrumentation.callActivityOnDestroy(it) }
            }
        }

        /**
         * Runs the main looper, its clock moving on a frame at a time (so views get laid out and
         * lists bind their rows), until [done] holds; answers come back on the server's thread.
         * Each 20 ms is idled a task at a time, as idleFor would run them, so that frames which keep
         * asking for the next one (each vsync moves the clock on) end at the time limit instead of
         * holding the test in one idleFor.
         */
        fun await(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 8000
            val looper = shadowOf(Looper.getMainLooper())
            do {
                val until = SystemClock.uptimeMillis() + 20
                while (looper.nextScheduledTaskTime.toMillis() in 1..maxOf(until, SystemClock.uptimeMillis())
                        && System.currentTimeMillis() < end) looper.runOneTask()
                if (SystemClock.uptimeMillis() < until) ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()))
                if (done()) break
                Thread.sleep(10)
            } while (System.currentTimeMillis() < end)
            assertTrue("the screen did not get its answer", done())
        }

        /** The URLs of the app's requests as the app builds them, before they are sent to the stand-in backend. */
        fun sentUrls(): List<String> {
            val urls = java.util.Collections.synchronizedList(ArrayList<String>())
            EasyHttp.getInstance().addInterceptor { chain -> urls.add(chain.call().request().url.toString()); chain.proceed(chain.request()) }
            return urls
        }

        /** The texts shown under [root], in layout order. */
        fun texts(root: View): List<String> = when (root) {
            is TextView -> listOf(root.text.toString())
            is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
