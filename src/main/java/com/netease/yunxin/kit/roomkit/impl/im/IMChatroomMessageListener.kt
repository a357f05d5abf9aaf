/*
 * Receives chatroom message batches per room and attachment transfer progress keyed by message
 * uuid.
 */
package com.netease.yunxin.kit.roomkit.impl.im

interface IMChatroomMessageListener {

    fun onReceiveIMChatroomMessage(roomId: String, messages: List<IMChatroomMessage>)

    fun onIMMessageAttachmentProgress(uuid: String, transferred: Long, total: Long)

}
