/*
 * Receives custom messages once registered with NEMessageChannelService.addMessageChannelListener.
 */
package com.netease.yunxin.kit.roomkit.api.service

interface NEMessageChannelListener {
    fun onReceiveCustomMessage(message: NECustomMessage)
}
