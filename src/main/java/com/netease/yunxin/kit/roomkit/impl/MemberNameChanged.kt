/*
 * Forwards a member name change to a listener with the member and its new name. Any event that is
 * not a UserNameChange makes the cast throw.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.UserNameChange

internal class MemberNameChanged(private val event: MemberPropertyChangeEvent) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onMemberNameChanged(event.source, (event as UserNameChange).newValue)
    }
}
