/*
 * Relays a role change to a listener after the room context re-evaluates local member permissions
 * for the changed member.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoleChange

internal class MemberRoleChanged(
    private val roomContext: RoomContextImpl,
    private val event: MemberPropertyChangeEvent
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // handle local member permission change
        roomContext.handleLocalMemberPermissions(this.event.source)
        // The cast throws unless the event is a RoleChange. The old and new roles pass through
        // unchanged.
        listener.onMemberRoleChanged(event.source, (event as RoleChange).oldValue, event.newValue)
    }
}
