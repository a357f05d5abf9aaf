/*
 * Supplies the token for joining the RTC channel, first checking support, which throws otherwise.
 * A non-empty one-shot token on the local member is returned directly as code 0 with no report
 * step; otherwise a fetch_token step records the server call's code, message, request id and cost.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.impl.ensureSupportedOrThrow
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

internal class JoinRtcChannelTokenFetcher(
    private val controller: RtcControllerImpl,
    private val event: IntervalEvent,
) {

    suspend operator fun invoke(): NEResult<String> {
        controller.ensureSupportedOrThrow()
        val oneshotRtcToken = controller.roomData.localMember.oneshotRtcToken
        if (!oneshotRtcToken.isNullOrEmpty()) {
            return NEResult(code = 0, data = oneshotRtcToken)
        }
        event.beginStep("fetch_token")
        return controller.retrofitRtcService.joinRtcChannel(controller.roomUuid).also {
            event.currentStep()?.setResult(it.code, it.msg, it.requestId, it.costMillis)
        }
    }
}
