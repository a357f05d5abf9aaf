/*
 * Member property change whose source is the member and whose values are its old and new role.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomRole

class RoleChange(
    override val source: RoomMemberImpl,
    override val oldValue: NERoomRole,
    override val newValue: NERoomRole
) : MemberPropertyChangeEvent()
