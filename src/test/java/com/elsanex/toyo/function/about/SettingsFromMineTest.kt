/*
 * setUp grants the permissions MainActivity asks for at start and signs in on a HomeBackend.
 * openSettings goes through MainActivity's fifth bottom tab to tv_setting. next() checks each
 * started Intent's class and manifest entry, then builds the activity from it.
 */
package com.elsanex.toyo.function.about

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.black.BlackActivity
import com.elsanex.toyo.function.black.BlackAdapter
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The settings page as the "我的" tab opens it: its rows say what they do, and its blacklist row
 * opens the blacklist, whose list gets room and shows the user blocked on the server.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFromMineTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
        backend.signIn("13800000511", "山野小林")
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Depth-first search of the view tree for the first BottomTabLayout; null when there is none.
     */
    private fun tabs(root: View): BottomTabLayout? = when (root) {
        is BottomTabLayout -> root
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { tabs(root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** The screen [from] started, which the manifest must declare. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // resolveActivity returns null for an activity the manifest lacks, which a device would
        // refuse to start.
        assertNotNull("not declared", app.packageManager.resolveActivity(intent, 0))
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun openSettings(): SettingActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 4 is the fifth tab.
        tabs(main.window.decorView)!!.getChildAt(4).performClick()
        // The tab's content appears after the click, so tv_setting may not exist at once.
        HomeBackend.await { main.findViewById<View>(R.id.tv_setting) != null }
        main.findViewById<View>(R.id.tv_setting).performClick()
        return next(main, SettingActivity::class.java)
    }

    @Test
    fun settingsRowsSayWhatTheyDo() {
        val shown = HomeBackend.texts(openSettings().window.decorView)
        // containsAll ignores order and extra texts; on failure the message lists every text
        // shown.
        assertTrue(shown.toString(), shown.containsAll(listOf("退出登录", "黑名单", "帮助", "记录", "关于", "清除缓存")))
    }

    @Test
    fun blacklistFromSettingsShowsTheBlockedUser() {
        // A second user, added to the store directly rather than through the app.
        val other = backend.server.store().addUser("13800000512", "讨厌鬼", "pw")
        var blocked = false
        // Blocks through the app's UserManager; awaiting the callback's flag makes sure the server
        // has the block before the blacklist loads.
        UserManager.instance.blackUser(other["uid"] as String, object : SimBaseCallBack<Boolean>() {
            override fun onSuccess() {
                blocked = true
            }
        })
        HomeBackend.await { blocked }

        val settings = openSettings()
        settings.findViewById<View>(R.id.tv_black).performClick()
        val list = next(settings, BlackActivity::class.java).findViewById<RecyclerView>(R.id.rvList)
        HomeBackend.await { HomeBackend.texts(list).contains("讨厌鬼") }
        // A list with zero height would hold data yet show nothing.
        assertTrue(list.height > 0)
        // Exactly the one blocked user, by name.
        assertEquals(listOf("讨厌鬼"), (list.adapter as BlackAdapter).data.map { it.username })
    }
}
