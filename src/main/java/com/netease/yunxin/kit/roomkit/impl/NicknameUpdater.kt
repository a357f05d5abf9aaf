/*
 * Sets the local user's chatroom nickname to the captured name when invoked.
 */
package com.netease.yunxin.kit.roomkit.impl

internal class NicknameUpdater(private val roomContext: RoomContextImpl, private val name: String) :
    () -> Unit {
  override fun invoke() {
    roomContext.chatController.updateMyChatroomNickname(name)
  }
}
