/*
 * Holds the entries that one map replacement added, removed or changed, as built by ObservableMap
 * for its listener.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

/**
 * Map Change Detail
 */
data class MapChangeDetail<K, V>(
    /**
     * Added entries
     */
    val added: MutableList<Map.Entry<K, V>>,
    /**
     * Removed entries
     */
    val removed: MutableList<Map.Entry<K, V>>,
    /**
     * Updated entries
     */
    val updated: MutableList<Map.Entry<K, V>>
) {
    /**
     * True if any of the three lists is non-empty; ObservableMap only hands out details where this
     * holds.
     */
    val hasChange: Boolean
        get() {
            return added.isNotEmpty() || removed.isNotEmpty() || updated.isNotEmpty()
        }

    /**
     * Prints values only, not keys, in the order added, updated, removed.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("added: (")
            append(added.joinToString { "${it.value}" })
            append(")")
            append("; updated: (")
            append(updated.joinToString { "${it.value}" })
            append(")")
            append("; removed: (")
            append(removed.joinToString { "${it.value}" })
            append(")")
        }.toString()
    }
}
