/*
 * Reports a member's name change, with the old and new name as strings.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class UserNameChange(
    override val source: RoomMemberImpl,
    override val oldValue: String,
    override val newValue: String
) : MemberPropertyChangeEvent()
