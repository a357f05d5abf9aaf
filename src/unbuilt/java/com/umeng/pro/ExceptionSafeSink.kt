/*
 * Okio sink wrapper that turns the first IOException from its delegate into a call to onException.
 * After that it stops calling the delegate at all. Later writes discard their bytes, and flush and
 * close do nothing.
 */
package com.umeng.pro

import java.io.IOException
import com.umeng.pro.Buffer
import okio.ForwardingSink
import okio.Sink

open class ExceptionSafeSink(
    delegate: Sink,
    val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // skip drains byteCount bytes from source, so the caller's buffer empties as if the
            // write had worked.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            // failed is set before the callback, so a write made from inside onException is also
            // discarded.
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    private var failed: Boolean = false
}
