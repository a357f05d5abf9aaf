/*
 * Declares a count, a readiness flag, a suspending wait and a release for a resource.
 */
package com.umeng.pro

interface Releasable {

    val count: Int
    val isReady: Boolean

    suspend fun await()

    /**
     * 释放资源
     */
    fun release()
}
