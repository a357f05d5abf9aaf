package com.netease.yunxin.kit.roomkit.impl.model

/** Bans (or lifts bans on) a member's chat, video or audio; duration in seconds, null for good. */
data class MuteMemberRequest(
    val chat: Boolean?,
    val video: Boolean?,
    val audio: Boolean?,
    val duration: Long?,
    val notifyExt: String?
)

/** Puts a user on (or takes one off) the room's black list. */
data class BlockMemberRequest(
    val notifyExt: String?,
    val userUuid: String
)

/** A user on the black list. */
data class BlacklistMember(
    val userUuid: String,
    val userName: String?
)

/** A page of the room's black list. */
data class BlacklistMemberResult(
    val blacklist: List<BlacklistMember>?
)
