/*
 * UTF-8 conversions between bytes and strings, plus withLock, which runs a block under
 * synchronized.
 */
package com.umeng.pro

fun ByteArray.toUtf8String() = String(this, Charsets.UTF_8)
fun String.asUtf8ToByteArray() = toByteArray(Charsets.UTF_8)


public inline fun <R> withLock(lock: Any, block: () -> R): R {
    return synchronized(lock, block)
}
