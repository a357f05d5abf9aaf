package com.netease.yunxin.kit.roomkit.api

/**
 * 聊天室系统消息相关的自定义事件类型。用于表明动作类型
 *
 */
enum class NERoomChatEventType(val type:Int) {
    /**
     * 成员进入
     */
    ENTER(301),
    /**
     * 成员退出
     */
    EXIT(302),
    /**
     * 撤回消息
     */
    RECALL(323),
    /**
     * 未定义的事件类型
     */
    UNDEFINED(-1)
}
