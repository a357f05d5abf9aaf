package com.netease.yunxin.kit.roomkit.impl.im

/**
 * Registered with IMRepository.addAuthListener and removed with removeAuthListener.
 */
internal interface IMAuthListener {

    fun onIMAuthEvent(event: IMAuthEvent)

}
