/*
 * Keeps a room's property map behind an ObservableMap delegate, which is given the change
 * listener. Incoming NERoomPropertyValue entries are stored as NERoomPropertyHolder. Every mutator
 * copies the current map, edits the copy and assigns it back. The delegate therefore gets a whole
 * new map on each change and never sees an in-place edit.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableMap

class PropertyHolder(
    propertyValues: Map<String, NERoomPropertyValue>?,
    onChangeListener: (
        oldValue: Map<String, NERoomPropertyHolder>,
        newValue: Map<String, NERoomPropertyHolder>,
        detail: MapChangeDetail<String, NERoomPropertyHolder>
    ) -> Unit
) {

    /**
     * Starts from the given values, or from an empty map when null is passed.
     */
    private var properties: Map<String, NERoomPropertyHolder> by ObservableMap(
        propertyValues?.mapValues { it.toPropertyHolder() }.orEmpty(),
        onChangeListener
    )

    val value: Map<String, NERoomPropertyHolder>
        get() = properties

    fun put(key: String, value: NERoomPropertyValue) {
        // Builds the holder directly with name set to the key, so the stored name always matches
        // its key.
        properties = properties.toMutableMap().apply {
            put(
                key,
                NERoomPropertyHolder(
                    name = key,
                    value = value.value,
                    time = value.time
                )
            )
        }
    }

    fun putAll(values: Map<String, NERoomPropertyValue>) {
        properties = properties.toMutableMap().apply {
            this.putAll(values.mapValues { entity -> entity.toPropertyHolder() })
        }
    }

    fun remove(key: String) {
        properties = properties.toMutableMap().apply {
            remove(key)
        }
    }

    fun removeAll(keys: Collection<String>) {
        properties = properties.toMutableMap().apply {
            // Removing through the copy's key view drops each entry whose key is in keys. Keys
            // that are not present are ignored.
            this.keys.removeAll(keys)
        }
    }

    fun reset(propertyValues: Map<String, NERoomPropertyValue>?) {
        // A null argument clears every property.
        properties = propertyValues?.mapValues { it.toPropertyHolder() }.orEmpty()
    }

    fun updateFrom(other: PropertyHolder) {
        // Turns the other holder's entries back into values carrying only value and time, then
        // resets from them. The names are rebuilt by toPropertyHolder.
        reset(other.value.mapValues { NERoomPropertyValue(value = it.value.value, time = it.value.time) })
    }
}
