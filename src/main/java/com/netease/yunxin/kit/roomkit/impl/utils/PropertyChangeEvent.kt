/*
 * Describes one property change: its source with the previous and new values.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

interface PropertyChangeEvent {
    val source: Any?
    val oldValue: Any?
    val newValue: Any?
}
