/*
 * Produces a value on demand, used by Factory to build uncached instances.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

fun interface Fetcher<T> {
    fun fetch(): T
}
