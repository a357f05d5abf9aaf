package me.valmetor.base.tools.file

import android.os.Environment

object SDCardUtils {
    @JvmStatic
    fun isSDCardEnable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    @JvmStatic
    fun getSdCardPath(): String = Environment.getExternalStorageDirectory().absolutePath
}
