/*
 * Top-level functions that each forward one-to-one to a method on a cookie, header, cache or
 * connection-spec type. None adds logic, so results, nulls and thrown exceptions are those of the
 * delegate.
 */
package com.umeng.pro

import java.io.IOException

import javax.net.ssl.SSLSocket

@Throws(IOException::class)
fun parseSetCookie(createdAt: Long, url: RequestUrl, setCookie: String): CookieEntry? =
    CookieEntry.parse(createdAt, url, setCookie)

fun cookieString(cookie: CookieEntry, forObjectSpec: Boolean): String =
    cookie.toStringWith(forObjectSpec)

fun addLenientHeaderLine(builder: HeaderSet.Builder, line: String): HeaderSet.Builder =
    builder.addLenient(line)

fun addHeader(
    builder: HeaderSet.Builder,
    name: String,
    value: String
): HeaderSet.Builder = builder.add(name, value)

fun getCachedResponse(cache: ResponseStore, request: RequestMessage): HttpResponse? =
    cache.get(request)

fun applyConnectionSpec(
    connectionSpec: ConnectionSpecPolicy,
    sslSocket: SSLSocket,
    isFallback: Boolean
) {
    connectionSpec.apply(sslSocket, isFallback)
}
