package me.valmetor.base.tools.app

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The login token outlives the process (a new TokenManager, as after a restart, reads it back) and
 * logging out removes it for good.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenManagerRestartTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        restart()
    }

    /** What a new process sees: no TokenManager in memory yet. */
    private fun restart() {
        val field = TokenManager::class.java.getDeclaredField("instance")
        field.isAccessible = true
        field.set(null, null)
    }

    @Test
    fun tokenSurvivesRestartAndLogoutClearsIt() {
        assertEquals("", TokenManager.getInstance().token)
        TokenManager.getInstance().token = "3f9a1c"

        restart()
        assertEquals("3f9a1c", TokenManager.getInstance().token)

        TokenManager.getInstance().removeToken()
        restart()
        assertEquals("", TokenManager.getInstance().token)
    }
}
