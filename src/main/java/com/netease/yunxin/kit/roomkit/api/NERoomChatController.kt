package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember
import com.netease.yunxin.kit.roomkit.impl.model.NERoomHistoryMessageSearchOption

/** 房间内聊天控制器 */
interface NERoomChatController : NEBaseController {

  /**
   * 直接向某成员发送文本消息
   *
   * @param userUuid 用户唯一标识
   * @param message 消息内容
   * @param callback 结果回调
   */
  fun sendDirectTextMessage(
    userUuid: String,
    message: String,
    callback: NECallback<NERoomChatMessage>? = null
  )

  /**
   * 向多个成员发送文本消息
   *
   * @param userUuids 用户列表
   * @param message 消息内容
   * @param callback 结果回调
   */
  fun sendGroupTextMessage(
    userUuids: List<String>,
    message: String,
    callback: NECallback<NERoomChatMessage>? = null
  )

  /**
   * 发送群体文本消息
   *
   * @param message 消息内容
   * @param callback 结果回调
   */
  fun sendBroadcastTextMessage(
    message: String,
    callback: NECallback<NERoomChatMessage>? = null
  )

  /**
   * 发送图片消息
   *
   * @param messageUuid 消息唯一标识
   * @param filePath 文件路径
   * @param userUuids 接收用户列表
   * @param callback 结果回调
   */
  fun sendImageMessage(
    messageUuid: String,
    filePath: String,
    userUuids: List<String>?,
    callback: NECallback<NERoomChatMessage>? = null
  )

  /**
   * 发送文件消息
   *
   * @param messageUuid 消息唯一标识
   * @param filePath 文件路径
   * @param userUuids 接收用户列表
   * @param callback 结果回调
   */
  fun sendFileMessage(
    messageUuid: String,
    filePath: String,
    userUuids: List<String>?,
    callback: NECallback<NERoomChatMessage>? = null
  )

  /**
   * 查询聊天室历史消息。
   *
   * @param searchOption 搜索选项[NERoomHistoryMessageSearchOption]
   * @param callback 结果回调
   */
  fun fetchChatroomHistoryMessages(
    searchOption: NERoomHistoryMessageSearchOption,
    callback: NECallback<List<NERoomChatMessage>>?
  )

  /**
   * 查询聊天室成员
   *
   * @param queryType 查询类型
   * @param limit 查询数量
   * @param callback 结果回调
   */
  fun fetchChatroomMembers(
    queryType: NEChatroomMemberQueryType,
    limit: Int,
    callback: NECallback<List<NEChatroomMember>>?
  )

  /**
   * 获取被禁言成员列表
   *
   * @param callback 结果回调
   */
  fun getChatBannedMembers(callback: NECallback<List<NERoomMember>>)

  /**
   * 禁言成员
   *
   * @param userUuid 用户唯一标识
   * @param duration 禁言时长
   * @param extension 扩展字段
   * @param callback 结果回调
   */
  fun banMemberChat(
    userUuid: String,
    duration: Long,
    extension: String?,
    callback: NECallback<Unit>? = null
  )

  /**
   * 解除成员禁言
   *
   * @param userUuid 用户唯一标识
   * @param extension 扩展字段
   * @param callback 结果回调
   */
  fun unbanMemberChat(
    userUuid: String,
    extension: String?,
    callback: NECallback<Unit>? = null
  )

  /**
   * 撤回聊天室消息
   *
   * @param messageUuid 消息唯一标识
   * @param messageTime 消息时间
   * @param callback 结果回调
   */
  fun recallChatroomMessage(
    messageUuid: String,
    messageTime: Long,
    callback: NECallback<Unit>?
  )

  /**
   * 加入聊天室
   *
   * @param callback 结果回调
   */
  fun joinChatroom(callback: NECallback<Unit>? = null)

  /**
   * 离开聊天室
   *
   * @param callback 结果回调
   */
  fun leaveChatroom(callback: NECallback<Unit>? = null)

  /**
   * 取消下载某个附件
   *
   * @param messageUuid 消息唯一标识
   * @param callback 结果回调
   */
  fun cancelDownloadAttachment(
    messageUuid: String,
    callback: NECallback<Unit>? = null
  )

  /**
   * 下载附件
   *
   * @param messageUuid 消息唯一标识
   * @param callback 结果回调
   */
  fun downloadAttachment(
    messageUuid: String,
    callback: NECallback<Unit>? = null
  )
}
