/*
 * Reads the running app's own package info and opens its settings page, always through the
 * application from Utils.getApp(). A failed package lookup gives an empty string, -1 or false
 * instead of throwing.
 */
package me.valmetor.base.tools.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

object AppUtils {

    @JvmStatic
    fun getAppVersionName(): String = try {
        Utils.getApp().packageManager.getPackageInfo(Utils.getApp().packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getAppVersionCode(): Int = try {
        val info = Utils.getApp().packageManager.getPackageInfo(Utils.getApp().packageName, 0)
        // From Android P on, the long version code is cut to an Int, which keeps only its low 32
        // bits. Older releases read the deprecated int field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }

    /** true when the package is installed on the device. */
    @JvmStatic
    fun isInstallApp(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            Utils.getApp().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Opens the app's details page in the system settings. */
    @JvmStatic
    fun getAppDetailsSettings() {
        // The start comes from the application context, not an activity, so NEW_TASK is needed.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + Utils.getApp().packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Utils.getApp().startActivity(intent)
    }
}
