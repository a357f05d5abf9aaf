/*
 * Forwards a member ext change to a listener with the member and the new ext value. The event must
 * be a MemberExtChange or the cast throws.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberExtChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberExtChanged(private val event: MemberPropertyChangeEvent) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onMemberExtChanged(event.source, (event as MemberExtChange).newValue)
    }
}
