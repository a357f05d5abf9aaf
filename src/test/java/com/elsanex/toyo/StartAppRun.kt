package com.elsanex.toyo

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.splash.SplashActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (not part of `mvn test`, which runs *Test classes only):
 *     mvn -B test -Dtest=StartAppRun -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in backend on a loopback port and points the app at it, then starts the app
 * as Android does: the Application from the manifest, then the launcher intent. It agrees to the
 * privacy dialog, opens MainActivity, allows the permissions it asks for, waits for the home feed,
 * taps each of its tabs, and saves a PNG of every screen it shows
 * under maven/app/target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppRun {

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            server = BackendServer.start(0)
            System.setProperty(BackendServer.URL_PROPERTY, server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            server.stop()
        }
    }

    private val screens = File("target/screens").apply { mkdirs() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Draws the activity's window, and a dialog's window over it, into NAME.png. */
    private fun save(activity: Activity, name: String, dialogRoot: View? = null) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        if (dialogRoot != null) {
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((root.width - dialogRoot.width) / 2f, (root.height - dialogRoot.height) / 2f)
            dialogRoot.draw(canvas)
            canvas.restore()
        }
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved " + File(screens, "$name.png").absolutePath)
    }

    @Test
    fun startFromTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        save(splash, "1-splash-privacy-dialog", dialog.window!!.decorView)

        fun agree(view: View): View? = when {
            view is Button && view.text == "同意" -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { agree(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        agree(dialog.window!!.decorView)!!.performClick()
        idle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        // At first start the main screen asks for its permissions, and the home tab loads once they
        // are answered: the user allows them all.
        val asked = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val circles = { main.findViewById<RecyclerView>(R.id.circleRecyclerview)?.adapter?.itemCount ?: 0 }
        val end = System.currentTimeMillis() + 8000
        while (circles() == 0 && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        save(main, "2-main-tab0")
        val tabs = main.findViewById<ViewGroup>(R.id.mBottomTabLayout)
        for (tab in listOf(1, 3, 4)) {
            tabs.getChildAt(tab).performClick()
            idle()
            save(main, "2-main-tab$tab")
        }
    }
}
