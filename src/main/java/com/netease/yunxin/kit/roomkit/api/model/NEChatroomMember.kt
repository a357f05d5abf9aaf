package com.netease.yunxin.kit.roomkit.api.model

/** A member of the room's chat room as the chat room lists it. */
data class NEChatroomMember(val nick: String?, val avatar: String?)
