/*
 * Wraps the first connect IOException as its cause and records later ones. Each added exception is
 * suppressed onto the first one and becomes the last, so both the first and the latest failure
 * stay reachable.
 */
package com.umeng.pro

import java.io.IOException

class RouteException(firstConnectException: IOException) : RuntimeException(firstConnectException) {
    private val firstException: IOException
    private var lastException: IOException

    /** Returns the first connect exception encountered.  */
    fun getFirstException(): IOException {
        return firstException
    }

    /** Returns the last connect exception encountered.  */
    fun getLastException(): IOException {
        return lastException
    }

    fun addException(e: IOException) {
        firstException.addSuppressed(e)
        lastException = e
    }

    init {
        firstException = firstConnectException
        // Until addException is called, the first and last exceptions are the same object.
        lastException = firstConnectException
    }
}
