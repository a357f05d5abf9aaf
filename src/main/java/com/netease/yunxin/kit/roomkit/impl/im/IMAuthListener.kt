/*
 * Callback for each IMAuthEvent, registered through IMRepository.addAuthListener.
 */
package com.netease.yunxin.kit.roomkit.impl.im

interface IMAuthListener {

    fun onIMAuthEvent(event: IMAuthEvent)

}
