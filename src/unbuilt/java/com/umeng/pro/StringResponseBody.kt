/*
 * An OkHttp ResponseBody that returns the length, media type and source fixed at construction.
 */
package com.umeng.pro

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import com.umeng.pro.BufferedSource

class StringResponseBody(
    private val mediaType: String?,
    private val length: Long,
    private val bodySource: BufferedSource,
) : ResponseBody() {
    override fun contentLength(): Long {
        return length
    }

    /**
     * A null or unparseable type string yields a null content type.
     */
    override fun contentType(): MediaType? = mediaType?.toMediaTypeOrNull()

    override fun source(): BufferedSource {
        return bodySource
    }
}
