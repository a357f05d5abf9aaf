/*
 * Notifies a global listener after the RTC engine initializes, passing the room id (null sent as
 * empty) and the repository's engine wrapper, read when invoked.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener

internal class RTCRepositoryAfterEngineInitialize(
    private val roomUuid: String?,
    private val repository: RTCRepository
) : (NEGlobalEventListener) -> Unit {
    override fun invoke(it: NEGlobalEventListener) {
        it.afterRtcEngineInitialize(roomUuid.orEmpty(), repository.engineWrapper)
    }
}
