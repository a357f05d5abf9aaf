/*
 * The contract for a call: execute returns an HttpResponse or throws IOException.
 */
package com.umeng.pro

import java.io.IOException

interface CancelableCall {
    fun abort()
    @Throws(IOException::class)
    fun execute(): HttpResponse
}
