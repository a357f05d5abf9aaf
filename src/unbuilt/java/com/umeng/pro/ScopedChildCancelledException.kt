/*
 * Defines the cancellation error for a child of a scoped flow; its stack trace is captured only
 * when kotlinx.coroutines.v0.c() returns true.
 */
package com.umeng.pro

import java.util.concurrent.CancellationException

internal class ScopedChildCancelledException: CancellationException("Child of the scoped flow was cancelled") {
    override fun fillInStackTrace(): Throwable {
        if (kotlinx.coroutines.v0.c()) {
            super.fillInStackTrace()
        }
        return this
    }
}
