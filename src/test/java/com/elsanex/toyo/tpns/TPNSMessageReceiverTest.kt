/*
 * Sends push broadcasts of the two TPNS actions to this app and checks that the app's receiver
 * reposts each one's custom_content on the default simple EventBus under the tpns_message_received
 * tag. Each test's broadcast carries a different custom_content, and the assertions expect exactly
 * that one string, which ties each delivery to its own intent.
 */
package com.elsanex.toyo.tpns

import android.app.Application
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TPNSMessageReceiverTest {

    /**
     * Subscriber that records, in order, each string posted under the receiver's tag.
     */
    class Sink {
        val received = mutableListOf<String>()

        @Subscriber(tag = "tpns_message_received")
        fun onMessage(customContent: String) {
            received.add(customContent)
        }
    }

    private val sink = Sink()

    @After
    fun tearDown() {
        // The default bus is shared by the whole test process, so the sink is unregistered to keep
        // it from collecting posts in later tests.
        EventBus.getDefault().unregister(sink)
    }

    /**
     * Registers before sending, since posts made while no subscriber is registered are not seen.
     * It then returns the sink's live list after delivery.
     */
    private fun push(intent: Intent): List<String> {
        EventBus.getDefault().register(sink)
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(intent.setPackage(app.packageName))
        // Runs the receiver and the bus delivery queued on the main looper before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return sink.received
    }

    @Test
    fun passThroughMessageIsForwardedWithItsCustomContent() {
        val received = push(Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE")
            .putExtra("content", "hello").putExtra("custom_content", "{\"key\":\"moment\"}"))
        assertEquals(listOf("{\"key\":\"moment\"}"), received)
    }

    @Test
    fun shownNotificationIsForwardedWithItsCustomContent() {
        // The feedback action carries an integer under TPUSH.FEEDBACK along with its custom
        // content.
        val received = push(Intent("com.tencent.android.xg.vip.action.FEEDBACK")
            .putExtra("TPUSH.FEEDBACK", 5).putExtra("custom_content", "{\"key\":\"circle\"}"))
        assertEquals(listOf("{\"key\":\"circle\"}"), received)
    }
}
