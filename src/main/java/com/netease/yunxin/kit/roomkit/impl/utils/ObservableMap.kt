/*
 * Map property delegate that, after each assignment, diffs the old and new maps by key and reports
 * added, updated and removed entries to the listener, only when something differs.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservableMap<K, V>(
    initialValue: Map<K, V>,
    private val onChangeListener: (oldValue: Map<K, V>, newValue: Map<K, V>, detail: MapChangeDetail<K, V>) -> Unit,
) : ObservableProperty<Map<K, V>>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Map<K, V>, newValue: Map<K, V>) {
        // Reassigning the same map instance is ignored, so changes made in place to that instance
        // are never reported.
        if (oldValue === newValue) {
            return
        }
        val added = mutableListOf<Map.Entry<K, V>>()
        val updated = mutableListOf<Map.Entry<K, V>>()
        newValue.forEach { entry ->
            if (oldValue.containsKey(entry.key).not()) {
                added.add(entry)
            } else if (oldValue[entry.key] != entry.value) {
                updated.add(entry)
            }
        }
        val removed = mutableListOf<Map.Entry<K, V>>()
        oldValue.forEach { entry ->
            if (newValue.containsKey(entry.key).not()) {
                removed.add(entry)
            }
        }
        if (added.isNotEmpty() || updated.isNotEmpty() || removed.isNotEmpty()) {
            onChangeListener(
                oldValue,
                newValue,
                MapChangeDetail(added, removed, updated)
            )
        }
    }
}
