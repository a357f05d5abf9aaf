package me.valmetor.base.tools.file

import java.io.File

object FileUtils {

    /** Deletes the directory with everything in it; true when nothing of it is left. */
    @JvmStatic
    fun deleteDirectory(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return true
        return dir.deleteRecursively()
    }

    /** Deletes one file; true when it is gone. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return true
        val file = File(path)
        return !file.exists() || (file.isFile && file.delete())
    }

    /** The bytes of all files under the directory. */
    @JvmStatic
    fun getDirectorySize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0
        return dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }
}
