// Stand-in for the NetEase yunxin base library (common): not served by the registry. Kotlin, not
// Java, because these are extension and top-level functions.
package com.netease.yunxin.kit.common.utils

import kotlin.text.toLongOrNull as kotlinToLongOrNull

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

/** Removes the entries the predicate picks. */
fun <K, V> MutableMap<K, V>.removeWhen(predicate: (K, V) -> Boolean) {
    entries.removeAll { predicate(it.key, it.value) }
}

/** Removes the entries the predicate picks. */
fun <K, V> MutableMap<K, V>.removeWhen(predicate: (Map.Entry<K, V>) -> Boolean) {
    entries.removeAll(predicate)
}

/** Removes the elements the predicate picks. */
fun <T> MutableCollection<T>.removeWhen(predicate: (T) -> Boolean) {
    removeAll(predicate)
}

/** Runs the block with the collection when it holds anything. */
inline fun <T, C : Collection<T>> C?.ifNotEmpty(block: (C) -> Unit) {
    if (!this.isNullOrEmpty()) block(this)
}

/** Null-safe toLongOrNull, as the kit imports it from here. */
fun String?.toLongOrNull(): Long? = this?.kotlinToLongOrNull()

fun String?.toLongOrDefault(default: Long): Long = this?.toLongOrNull() ?: default

/** Whether this process is the app's main process (named after the package). */
val Context.isMainProcess: Boolean
    @JvmName("isInMainProcess") get() = isMainProcess(this)

fun isMainProcess(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    val pid = Process.myPid()
    val name = manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    return name == null || name == context.packageName
}

/** Inflates gzip-compressed bytes into UTF-8 text. */
fun ByteArray.gzipDecompress(): String =
    GZIPInputStream(ByteArrayInputStream(this)).use { it.readBytes().toString(Charsets.UTF_8) }
