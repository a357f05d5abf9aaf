/*
 * Declares suspending calls that send a command id and data payload either to one user or to a
 * whole room.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult

interface MessageRepository : RetrofitRepository<RetrofitMessageService> {

  override val serviceType: Class<RetrofitMessageService>
    get() = RetrofitMessageService::class.java

  /**
   * roomUuid is nullable; the implementation then addresses the user outside any room.
   */
  suspend fun sendMessage(
    roomUuid: String?,
    userUuid: String,
    commandId: Int,
    data: String
  ): NEResult<Unit>
  suspend fun sendMessageToRoom(
    roomUuid: String,
    commandId: Int,
    data: String
  ): NEResult<Unit>
}
