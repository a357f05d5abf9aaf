package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback

/**
 * Gives services a shared way to check SDK initialization, either by throwing or by failing a
 * callback.
 */
interface InitializeAwareService {
  val isInitialized: Boolean
    get() = SDKContext.current.isInitialized

  fun ensureInitialized() {
    if (!isInitialized) {
      throw IllegalStateException("SDK is uninitialized")
    }
  }

  fun onInitializeComplete(isSuccess: Boolean) {
    // do nothing
  }

  /**
   * When not initialized, the action never runs and the callback gets code -1.
   */
  fun <T> performActionIfInitializedOrFail(callback: NECallback<in T>, action: () -> Unit) {
    if (isInitialized) {
      action.invoke()
    } else {
      callback.onResult(-1, "SDK is uninitialized", null)
    }
  }
}
