/*
 * Runs the message model's requests against MockWebServer. The backend URL property points at the
 * server's path, so requests land there instead of at the base URL given to init. Each test queues
 * one answer, sends a request and inspects what the server received. It then idles the main looper
 * until the callback has fired. The token set in TokenManager is expected in the query of a GET
 * and in the form body of a POST.
 */
package com.umeng.umzid.pro

import android.app.Application
import android.os.Looper
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.GsonKit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The message model's EasyHttp requests reach the backend named by "toyo.backend.url" (here a
 * local server) with their parameters and the token, and their callbacks get the answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageModelTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and answer
     * queue.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // The base path is included so request paths can be compared in full.
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url("/appapi/index.php/v71/").toString())
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        EasyHttpUtils.init(app, false, "https://backend.example/appapi/index.php/v71/")
        // Requests read the token from here, which is why the tests expect "tok-1" on the wire.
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
    fun messageListRequestCarriesPageAndToken() {
        server.enqueue(MockResponse().setBody("""{"code":"200","msg":"ok","data":[]}"""))
        var answer: BaseMessageBean? = null
        MessageModel().loadMessageList(3, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                answer = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
            }
        })

        // takeRequest blocks for up to five seconds, and the !! fails the test if nothing arrived.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("GET", request.method)
        assertEquals("/appapi/index.php/v71/message/MessageList", request.requestUrl!!.encodedPath)
        assertEquals("3", request.requestUrl!!.queryParameter("page"))
        assertEquals("tok-1", request.requestUrl!!.queryParameter("token"))
        // The request is checked first; the callback runs only once the main looper is idled.
        awaitMain { answer != null }
        assertEquals("200", answer!!.code)
    }

    @Test
    fun circleCommentLikePostsTheFormAndReportsAServerError() {
        // A 500 status with no body must come back through onError, not onSuccess.
        server.enqueue(MockResponse().setResponseCode(500))
        var error: ApiException? = null
        MessageModel().likeCircleComment("c-9", object : EasyCallBack<String>() {
            override fun onError(e: ApiException) {
                error = e
            }
        })

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        val form = request.body.readUtf8()
        assertTrue(form, form.contains("comment_id=c-9") && form.contains("token=tok-1"))
        awaitMain { error != null }
        // The ApiException carries the HTTP status as its code.
        assertEquals(500, error!!.code)
    }
}
