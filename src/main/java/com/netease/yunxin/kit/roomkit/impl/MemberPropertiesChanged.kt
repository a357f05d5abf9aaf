/*
 * Splits one member property change into up to two listener calls: added and updated entries are
 * reported as changed properties, and removed entries as deleted ones. Each call fires only when
 * its set is non-empty.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberPropertiesChanged(private val event: MemberPropertyChangeEvent) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        if ((event as MemberPropertyChange).detail.added.isNotEmpty() || event.detail.updated.isNotEmpty()) {
            listener.onMemberPropertiesChanged(
                event.source,
                buildMap {
                    (event.detail.added + event.detail.updated).forEach {
                        put(it.value.name, it.value.value)
                    }
                }
            )
        }
        if (event.detail.removed.isNotEmpty()) {
            listener.onMemberPropertiesDeleted(
                event.source,
                buildMap {
                    event.detail.removed.forEach { put(it.value.name, it.value.value) }
                }
            )
        }
    }
}
