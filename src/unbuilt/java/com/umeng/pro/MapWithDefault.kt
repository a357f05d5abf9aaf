/*
 * Wraps a mutable map and forwards each map operation to it unchanged. The only addition is
 * getImplicitDefault, which computes a fallback from the key for absent keys without storing it.
 */
package com.umeng.pro

private class MapWithDefault<K, V>(override val map: MutableMap<K, V>, private val defaultValue: (K) -> V) : ImplicitDefaultMap<K, V> {
    override fun getImplicitDefault(key: K): V {
        // Plain lookup returns null both for a missing key and for a key mapped to null, so
        // containsKey tells them apart: with {a=null}, key a gives null but key b gives
        // defaultValue(b).
        val value = map[key]
        // A key mapped to null still counts as present
        @Suppress("UNCHECKED_CAST")
        return if (value == null && !map.containsKey(key)) defaultValue(key) else value as V
    }

    public override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = map.entries
    public override val keys: MutableSet<K> get() = map.keys
    public override val values: MutableCollection<V> get() = map.values
    public override val size: Int get() = map.size

    public override fun clear(): Unit = map.clear()
    public override fun containsKey(key: K): Boolean = map.containsKey(key)
    public override fun containsValue(value: V): Boolean = map.containsValue(value)
    public override fun equals(other: Any?): Boolean = map == other
    /**
     * get does not apply the default; callers that want it must use getImplicitDefault.
     */
    public override fun get(key: K): V? = map[key]
    public override fun hashCode(): Int = map.hashCode()
    public override fun isEmpty(): Boolean = map.isEmpty()

    public override fun put(key: K, value: V): V? = map.put(key, value)

    public override fun putAll(from: Map<out K, V>) {
        map.putAll(from)
    }

    public override fun remove(key: K): V? = map.remove(key)
    override fun toString(): String = map.toString()
}
