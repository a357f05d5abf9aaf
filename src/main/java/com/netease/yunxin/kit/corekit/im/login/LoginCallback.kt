// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.im.login

interface LoginCallback<T> {
    fun onError(errorCode: Int, errorMsg: String)

    fun onSuccess(data: T?)
}
