/*
 * Flow collector watching HTTP error events; only token-expired codes reach the event handler, and
 * all others are dropped.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NEErrorCode
import com.netease.yunxin.kit.copyrightedmedia.network.HttpErrorReporter
import kotlinx.coroutines.flow.FlowCollector

internal class TokenExpiredCollector(
    private val impl: NECopyrightedMediaImpl
) : FlowCollector<HttpErrorReporter.ErrorEvent> {
    override suspend fun emit(value: HttpErrorReporter.ErrorEvent) {
        // 1026: token expired
        if (value.code == NEErrorCode.ERR_TOKEN_EXPIRED) {
            // When no event handler is set, the expiry is ignored.
            impl.eventHandler?.onTokenExpired()
        }
    }
}
