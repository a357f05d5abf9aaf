package me.valmetor.base.tools.app

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.hjq.toast.ToastUtils

object OtherUtil {
    /** Asset files with the province / city / district tree. */
    const val PROVINCE_FILE_NAME = "province.json"
    const val PROVINCE_FILTER_FILE_NAME = "province_filter.json"

    /** The install channel, from the manifest's UMENG_CHANNEL meta-data; "" when there is none. */
    @JvmStatic
    fun getChannelName(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /** true (and the tip shown) when the content is empty. */
    @JvmStatic
    fun checkContentEmpty(content: String?, tip: String): Boolean {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(tip)
            return true
        }
        return false
    }

    /** The text of an asset file, "" when it can't be read. */
    @JvmStatic
    fun getJson(fileName: String): String {
        return try {
            Utils.getApp().assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            LogUtil.e(e)
            ""
        }
    }
}
