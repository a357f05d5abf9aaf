/*
 * Deletes and measures the app's private storage areas: internal cache, external cache, databases,
 * shared_prefs and files, all resolved from the application returned by Utils.getApp(). The
 * single-area clear methods are combined by clearCacheDirs and clearAllData. The size methods sum
 * the same directories, and each has a variant formatted for display.
 */
package com.elsanex.toyo.utils

import android.os.Environment
import android.text.format.Formatter
import java.io.File
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.FileUtils

/**
 * 缓存清理工具
 */
object CacheCleaner {
    /**
     * 清除缓存
     */
    fun clearCacheDirs() {
        clearCache()
        clearExternalCache()
    }

    /**
     * 删除指定目录
     */
    fun deletePath(filePath:String){
        FileUtils.deleteDirectory(File(filePath))
    }

    /**
     * 清除数据库
     */
    fun clearDatabases() {
        // The databases and shared_prefs directories sit next to filesDir, so their paths are
        // built from filesDir's parent directory.
        var dbDir = File(Utils.getApp().filesDir.parent + "/databases")
        FileUtils.deleteDirectory(dbDir)
    }

    /**
     * 清除外部缓存
     */
    fun clearExternalCache() {
        // External storage is only touched when it is mounted; otherwise the function returns
        // early and deletes nothing.
        val cacheDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            Utils.getApp().externalCacheDir
        } else {
            return
        }
        FileUtils.deleteDirectory(cacheDir)
    }

    /**
     * 清除文件
     */
    fun clearFiles() {
        val filesDir = Utils.getApp().filesDir
        FileUtils.deleteDirectory(filesDir)
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        val cacheDir = Utils.getApp().cacheDir
        FileUtils.deleteDirectory(cacheDir)
    }

    /**
     * 清除SharedPreferences
     */
    fun clearSharedPrefs() {
        val prefsDir = File(Utils.getApp().filesDir.parent + "/shared_prefs")
        FileUtils.deleteDirectory(prefsDir)
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(): Long {
        val cacheDir = Utils.getApp().cacheDir
        // This sums the internal and external cache, the same pair of directories that
        // clearCacheDirs deletes.
        return FileUtils.getDirectorySize(cacheDir) + FileUtils.getDirectorySize(Utils.getApp().externalCacheDir)
    }

    /**
     * 获取缓存大小（格式化）
     */
    fun getCacheSizeValue(): String {
        val size = getCacheSize()
        return Formatter.formatFileSize(Utils.getApp(), size)
    }

    /**
     * 获取数据大小
     */
    fun getDataSize(): Long {
        val cacheDir = Utils.getApp().cacheDir
        val cacheSize = FileUtils.getDirectorySize(cacheDir) + FileUtils.getDirectorySize(Utils.getApp().externalCacheDir)
        val databaseSize = FileUtils.getDirectorySize(File(Utils.getApp().filesDir.parent + "/databases"))
        val sharedPrefsSize = FileUtils.getDirectorySize(File(Utils.getApp().filesDir.parent + "/shared_prefs"))
        val filesSize = FileUtils.getDirectorySize(Utils.getApp().filesDir)
        // The total covers the five areas that clearAllData always deletes; it does not include
        // any extra paths passed to that method.
        return cacheSize + databaseSize + sharedPrefsSize + filesSize
    }

    /**
     * 获取数据大小（格式化）
     */
    fun getDataSizeValue(): String {
        val size = getDataSize()
        return Formatter.formatFileSize(Utils.getApp(), size)
    }

    /**
     * 清除所有数据
     */
    fun clearAllData(paths: Array<String>?) {
        clearCache()
        clearExternalCache()
        clearDatabases()
        clearSharedPrefs()
        clearFiles()
        // Extra paths are optional: a null array stops after the standard areas, and each given
        // path is deleted as a whole directory.
        if (paths == null) {
            return
        }
        for (path in paths) {
            deletePath(path)
        }
    }
}
