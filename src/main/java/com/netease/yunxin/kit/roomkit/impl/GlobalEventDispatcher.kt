package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener

/**
 * Forwards global events to all registered NEGlobalEventListener instances.
 */
internal object GlobalEventDispatcher {
  /**
   * The registry is read once, when this object is first initialized, and a later
   * SDKContext.current is not picked up.
   */
  private val globalEventListeners: ListenerRegistry<NEGlobalEventListener> =
    SDKContext.current.globalEventListeners

  fun notifyEvent(action: (NEGlobalEventListener) -> Unit) {
    globalEventListeners.notifyListeners(action)
  }
}
