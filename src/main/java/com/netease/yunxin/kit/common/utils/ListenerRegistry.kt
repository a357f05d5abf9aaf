// Stand-in for the NetEase yunxin base library (common): not served by the registry. Kotlin, like
// the callers it serves (they pass Kotlin function types).
package com.netease.yunxin.kit.common.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A set of listeners in the order they were added. Notifying walks a snapshot, so a listener may
 * add or remove listeners while it is being called.
 */
class ListenerRegistry<T> {

    private val listeners = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    fun notifyListeners(action: (T) -> Unit) {
        listeners.forEach(action)
    }

    fun clear() {
        listeners.clear()
    }
}
