package com.netease.yunxin.kit.roomkit.api

/** 成员查询类型 */
enum class NEChatroomMemberQueryType {
  /** 默认顺序 */
  NORMAL,

  /** 成员在线状态查询 */
  ONLINE_NORMAL,

  /** guest成员降序 */
  GUEST_DESC,

  /** guest成员升序 */
  GUEST_ASC
}
