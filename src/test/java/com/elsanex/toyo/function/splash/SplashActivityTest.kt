package com.elsanex.toyo.function.splash

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.utils.SharedPrefsHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's start from its launcher: the privacy dialog on a first launch, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    // Agreeing starts Bugly, whose crash handler is JVM-wide and ends the process on any later
    // test's stray background exception: put back the handler the test began with.
    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreCrashHandler() = Thread.setDefaultUncaughtExceptionHandler(handlerBefore)

    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent)
        // each launch stands for a fresh start of the app, where the splash is the task's root
        shadowOf(controller.get()).setIsTaskRoot(true)
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun privacyDialog(): MaterialDialog? =
        (ShadowDialog.getLatestDialog() as MaterialDialog?)?.takeIf { it.isShowing }

    /** The view of the dialog whose text is [text], or contains it when [part] is true. */
    private fun MaterialDialog.viewWith(text: String, part: Boolean = false): View? {
        fun find(view: View): View? = when {
            view is TextView && (view.text.toString() == text || part && view.text.contains(text)) -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return find(window!!.decorView)
    }

    @Test
    fun firstLaunchShowsThePrivacyDialogAndAgreeingOpensMain() {
        val splash = launch()
        val dialog = privacyDialog()!!
        assertTrue(dialog.viewWith("《隐私政策》", part = true) != null)

        dialog.viewWith("同意")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(SharedPrefsHelper.getBoolean("firstStart", true))
    }

    @Test
    fun aLaterLaunchGoesStraightToMain() {
        SharedPrefsHelper.putBoolean("firstStart", false)
        val splash = launch()
        assertNull(privacyDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningEndsTheAppAndAsksAgainNextTime() {
        val splash = launch()
        privacyDialog()!!.viewWith("暂不使用")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)

        ShadowDialog.reset()
        launch()
        assertFalse(privacyDialog() == null)
    }
}
