/*
 * Property delegate that calls the optional notifier with old and new values after an assignment,
 * only when the chosen Equality judges them different; value equality is the default.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class ObservableState<V>(
    initialValue: V,
    private val equality: Equality<in V> = Equality.CANONICAL,
    private val notifier: ((oldValue: V, newValue: V) -> Unit)? = null,
) : ObservableProperty<V>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
        if (equality.equals(oldValue, newValue).not()) {
            notifier?.invoke(oldValue, newValue)
        }
    }
}
