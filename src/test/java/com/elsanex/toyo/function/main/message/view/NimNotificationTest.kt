/*
 * Hands the main screen a new intent carrying one private text message, the way a tap on the IM
 * SDK's notification would, and checks that the message tab shows and a chat with the sender
 * starts. Each test builds its own backend, grants the start permissions and signs in, and
 * tearDown stops the backend.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Tapping the IM SDK's notification of a private message brings the main screen back with the
 * message: it turns to the message tab and opens the chat with the sender.
 */
@RunWith(RobolectricTestRunner::class)
class NimNotificationTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun notificationOfAPrivateMessageOpensTheChat() {
        backend.signIn("13800000402", "小溪")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val message = MessageBuilder.createTextMessage("toyu_20002", SessionTypeEnum.P2P, "周末一起走吗")

        // newIntent reaches the already running main screen. The extra holds a list of one P2P
        // message, and that message's session id is the account the chat must open.
        controller.newIntent(Intent(main, MainActivity::class.java)
                .putExtra("extra_open_message", "1")
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(message)))

        // Page 1 of the view pager is the message tab, the page that bottom tab 1 opens in the
        // other tests.
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // This drains the started intents until it reaches the chat's intent. The sequence ends at
        // null, so first throws if the chat was never started.
        val chat = generateSequence { shadowOf(main).nextStartedActivity }
                .first { it.component?.className == P2PMessageActivity::class.java.name }
        assertEquals("toyu_20002", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
    }
}
