package com.netease.yunxin.kit.roomkit.api

/** 自定义聊天消息 */
interface NERoomChatCustomMessage : NERoomChatMessage {

  /**
   * 获取自定义消息的附加字段内容
   *
   * @return 自定义消息内容
   */
  val attachStr: String?
}
