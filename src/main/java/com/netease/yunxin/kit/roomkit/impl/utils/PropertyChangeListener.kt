/*
 * Listener for property change events whose default handler ignores them.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

interface PropertyChangeListener<Event : PropertyChangeEvent> {

    fun onPropertyChanged(evt: Event) {
        // nothing
    }
}
