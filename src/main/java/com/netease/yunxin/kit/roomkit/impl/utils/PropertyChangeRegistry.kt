/*
 * Keeps a set of listeners and delivers each event to all of them.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

abstract class PropertyChangeRegistry<Event : PropertyChangeEvent> {

    /**
     * A HashSet, so adding a listener twice keeps one copy and delivery order is unspecified.
     */
    private val propertyChangeListeners = HashSet<PropertyChangeListener<Event>>()

    fun addPropertyChangeListener(listener: PropertyChangeListener<Event>) {
        propertyChangeListeners.add(listener)
    }

    fun removePropertyChangeListener(listener: PropertyChangeListener<Event>) {
        propertyChangeListeners.remove(listener)
    }

    fun notifyPropertyChanged(evt: Event) {
        RoomLog.d(TAG, "notifyPropertyChanged,evt:$evt")
        // Iterates over a copy so listeners may add or remove listeners while being notified.
        propertyChangeListeners.toList().forEach {
            it.onPropertyChanged(evt)
        }
    }

    companion object {
        const val TAG = "PropertyChangeRegistry"
    }
}
