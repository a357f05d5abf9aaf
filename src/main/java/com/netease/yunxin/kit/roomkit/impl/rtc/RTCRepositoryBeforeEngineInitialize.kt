/*
 * Notifies a global listener just before the RTC engine initializes, with the room id (null
 * becomes empty) and the repository's current engine wrapper.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener

internal class RTCRepositoryBeforeEngineInitialize(
    private val roomUuid: String?,
    private val repository: RTCRepository
) : (NEGlobalEventListener) -> Unit {
    override fun invoke(it: NEGlobalEventListener) {
        it.beforeRtcEngineInitialize(roomUuid.orEmpty(), repository.engineWrapper)
    }
}
