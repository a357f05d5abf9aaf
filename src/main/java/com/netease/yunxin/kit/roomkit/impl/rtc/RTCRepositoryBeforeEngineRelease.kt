/*
 * Tells a global listener the RTC engine is about to be released, passing the room id (null
 * becomes empty) and the repository's engine wrapper.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener

internal class RTCRepositoryBeforeEngineRelease(
    private val roomUuid: String?,
    private val repository: RTCRepository
) : (NEGlobalEventListener) -> Unit {
    override fun invoke(it: NEGlobalEventListener) {
        it.beforeRtcEngineRelease(roomUuid.orEmpty(), repository.engineWrapper)
    }
}
