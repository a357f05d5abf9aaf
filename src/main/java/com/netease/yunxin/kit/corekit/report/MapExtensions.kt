// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.report

fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?) {
    if (value != null) put(key, value)
}

fun <K> MutableMap<K, Any?>.putIfNotEmpty(key: K, value: String?) {
    if (!value.isNullOrEmpty()) put(key, value)
}
