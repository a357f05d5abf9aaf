package com.netease.yunxin.kit.copyrightedmedia.utils

import android.content.Context
import java.io.File

/**
 * Where downloaded song files live: one folder, files named "<songId>_<channel>_<resType>" plus
 * the file type's extension.
 */
object SongUtils {
    @JvmStatic
    fun getSongDir(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "song").apply { mkdirs() }

    /** The file for a name (without extension). */
    @JvmStatic
    fun genSongFile(context: Context, name: String): File = File(getSongDir(context), name)

    /** The downloaded file of that name, whatever its extension; null when there is none. */
    @JvmStatic
    fun searchSongFile(context: Context, name: String): File? =
        getSongDir(context).listFiles()?.firstOrNull { it.isFile && it.nameWithoutExtension == name }

    /** Deletes every file whose name starts with the prefix ("<songId>_<channel>_"). */
    @JvmStatic
    fun deleteSongFiles(context: Context, prefix: String) {
        getSongDir(context).listFiles()?.filter { it.name.startsWith(prefix) }?.forEach { it.delete() }
    }
}
