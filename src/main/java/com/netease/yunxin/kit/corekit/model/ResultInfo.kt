// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.model

/** Why a call failed: the SDK's code, and a message or exception when there is one. */
data class ErrorMsg(val code: Int, val message: String? = null, val exception: Throwable? = null)

/** The outcome of a call: its value on success, the error otherwise. */
data class ResultInfo<T>(val value: T? = null, val success: Boolean = true, val msg: ErrorMsg? = null)
