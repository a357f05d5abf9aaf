/*
 * Callback for an HttpCall: onResponse may throw IOException, and onFailure receives the failure.
 */
package com.umeng.pro

import java.io.IOException

interface ResponseCallback {
    @Throws(IOException::class)
    fun onResponse(call: HttpCall, response: HttpResponse)

    fun onFailure(call: HttpCall, e: IOException)
}
