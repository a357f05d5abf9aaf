/*
 * Checks the network layer against MockWebServer, with the backend URL property set to the server
 * plus the app's base path. One test sends a full URL on another host and sees it arrive at the
 * server with its path and query kept. The others run execute {} around an ApiService call and
 * check how an answer maps to Result. A 200 code gives Success with data and message, an error
 * code gives Error with that code and message, and a dropped connection gives Error with code -1.
 */
package me.valmetor.base.net

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The app's requests reach the backend named by "toyo.backend.url" (here a local server): a
 * model's EasyHttp request carries its parameters and the token, and execute {} turns ApiService
 * answers into Result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetLayerTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url("/appapi/index.php/v71/").toString())
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
        TokenManager.getInstance().token = "tok-1"
    }

    @After
    fun tearDown() {
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.shutdown()
    }

    /** Runs the main looper until the callback has answered. */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer on the main thread", done())
    }

    @Test
    fun aFullUrlOfTheCodeGoesToTheConfiguredBackend() {
        server.enqueue(MockResponse().setBody("""{"code":"200","msg":"ok"}"""))
        var body: String? = null
        // The URL names another host; only its path and query are expected to reach this server.
        EasyHttpUtils.doGet("https://tuyuing.com/appapi/index.php/v71/cp/userInfo?uid=7", HashMap()).subscribe { body = it }

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/appapi/index.php/v71/cp/userInfo", request.requestUrl!!.encodedPath)
        assertEquals("7", request.requestUrl!!.queryParameter("uid"))
        // Waits until the subscriber has the body, idling the main looper meanwhile.
        awaitMain { body != null }
    }

    @Test
    fun executeGivesSuccessWithTheAnswersData() {
        server.enqueue(MockResponse().setBody(
            """{"code":200,"msg":"ok","data":{"record":"r.png","mike":"m.png","description":"d.png","ending":"e.png"}}"""))

        // runBlocking waits for the suspending call, so result is final on the next line.
        val result = runBlocking { execute { getApi().getImages(mapOf("type" to "n_e_room")) } }

        assertEquals("n_e_room", server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!.queryParameter("type"))
        // A cast, not a check: any other Result type fails the test with a ClassCastException, and
        // afterwards result is smart-cast to Success.
        result as Result.Success
        assertEquals("r.png", result.data.record)
        assertEquals("ok", result.msg)
    }

    @Test
    fun executeGivesErrorForAnErrorAnswer() {
        server.enqueue(MockResponse().setBody("""{"code":401,"msg":"请先登录"}"""))

        val result = runBlocking { execute { getApi().getImages(mapOf("type" to "n_e_room")) } }

        // Compared with equals, so both the code and the message must match.
        assertEquals(Result.Error(401, "请先登录"), result)
    }

    @Test
    fun executeGivesErrorWhenTheConnectionDrops() {
        // Both queued answers drop the connection, so a retry of the request, if the client makes
        // one, also fails.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        val result = runBlocking { execute { getApi().getImages(mapOf("type" to "n_e_room")) } }

        // The result is used as the failure message, so a wrong outcome shows what actually came
        // back.
        assertTrue(result.toString(), result is Result.Error && result.code == -1)
    }
}
