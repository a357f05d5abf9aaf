/*
 * Builds a small screen, presenter and model on the base classes and runs one request to the local
 * backend. The activity creates its presenter in its constructor, so the presenter exists when
 * onCreate calls initData, which starts the model's request. The presenter wraps the answer with
 * getMessage and passes it to updateView, which records the message and the thread it ran on.
 * Finally the test destroys the screen and checks that the model's onDestroy ran.
 */
package me.valmetor.base.base

import android.app.Application
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.tools.app.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A screen's presenter asks its model; the model's request answers through its callback; the
 * presenter hands the answer to the screen as a BaseMessage, which updateView gets on the main
 * thread. The presenter and its model go when the screen goes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasePresenterDeliveryTest {

    class BetaModel : BaseModel() {
        /**
         * Set by onDestroy, so the test can see that the model was destroyed along with the
         * screen.
         */
        var destroyed = false
        fun getBeta(callBack: SimpleCallBack<String>) {
            // The relative path resolves against the base URL set in setUp.
            EasyHttp.get("bate/getBeta").execute(callBack)
        }

        override fun onDestroy() {
            destroyed = true
        }
    }

    class BetaPresenter(view: IView) : BasePresenter<BetaModel>(view) {
        init {
            model = BetaModel()
        }

        fun load() {
            model.getBeta(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) {
                    // Type 1 marks a success carrying the body; -1 marks an error carrying the
                    // exception's message.
                    view.updateView(getMessage(1, t))
                }

                override fun onError(e: ApiException) {
                    view.updateView(getMessage(-1, e.message))
                }
            })
        }
    }

    class BetaActivity : BaseActivity<BetaPresenter>() {
        val messages = ArrayList<BaseMessage<*>>()
        var deliveredOn: Thread? = null

        /**
         * Set in the constructor, before any lifecycle call, so the presenter is there when
         * onCreate runs initData.
         */
        init {
            mPresenter = BetaPresenter(this)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.elsanex.toyo.R.style.AppTheme)
            super.onCreate(savedInstanceState)
            initView()
            initData()
        }

        override fun initView() {}

        override fun initData() {
            mPresenter?.load()
        }

        override fun updateView(message: BaseMessage<*>) {
            // Recorded so the test can check that delivery happened on the main looper's thread.
            deliveredOn = Thread.currentThread()
            messages.add(message)
        }

        fun presenter() = mPresenter!!
    }

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        server = BackendServer.start(0)
        // This test configures EasyHttp directly, with the server as base URL and without the
        // backend URL property.
        EasyHttp.init(app)
        EasyHttp.getInstance().setBaseUrl(server.url())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun modelAnswerReachesUpdateViewOnMainThread() {
        val controller = Robolectric.buildActivity(BetaActivity::class.java).setup()
        val activity = controller.get()
        // Polls for up to ten seconds, idling the main looper so the callback posted there can
        // run.
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.messages.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(1, activity.messages.size)
        val message = activity.messages[0]
        assertEquals(1, message.type)
        // The body must be the raw JSON text of the backend's answer.
        assertTrue(message.obj as String, (message.obj as String).contains("\"version_name\":135"))
        assertSame(Looper.getMainLooper().thread, activity.deliveredOn)

        val model = activity.presenter().model
        // Running the lifecycle down to destroy is what must reach the model.
        controller.pause().stop().destroy()
        assertTrue(model.destroyed)
    }
}
