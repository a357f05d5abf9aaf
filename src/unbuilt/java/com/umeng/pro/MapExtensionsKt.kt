package com.umeng.pro

/**
 * Returns the value for the given key, or [defaultValue] if there was no entry
 * for the [key].
 */
@InlineOnly
@SinceKotlin("1.2")
private inline fun <K, V> Map<out K, V>.getOrDefaultCompat(key: K, defaultValue: V): V {
    // The cast drops the out-projection so the key fits. A key mapped to null returns null, not
    // the default.
    return (this as Map<K, V>).getOrDefault(key, defaultValue)
}

/**
 * Removes the value only if a corresponding key exists and equals to the given value.
 * @return `true` if the value was removed successfully, `false` otherwise.
 */
@InlineOnly
@SinceKotlin("1.2")
private inline fun <K, V> MutableMap<out K, out V>.removeEntry(key: K, value: V): Boolean {
    // The cast allows the two-argument remove. Nothing is removed unless both key and value match.
    return (this as MutableMap<K, V>).remove(key, value)
}
