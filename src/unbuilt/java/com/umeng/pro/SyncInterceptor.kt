/*
 * Interceptor interface whose default process does nothing and never invokes callback.
 */
package com.umeng.pro

import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.intercept.ISyInterceptor
import com.lzx.starrysky.intercept.InterceptorCallback

interface SyncInterceptor : ISyInterceptor {

    override fun process(songInfo: SongInfo?, callback: InterceptorCallback) {
    }
}
