package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Passes the entry key with the property's value and time to the holder.
 */
internal fun Map.Entry<String, NERoomPropertyValue>.toPropertyHolder(): NERoomPropertyHolder {
    return NERoomPropertyHolder(key, value.value, value.time)
}
