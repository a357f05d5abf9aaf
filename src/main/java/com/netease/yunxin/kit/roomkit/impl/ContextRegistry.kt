/*
 * Keeps one process-wide Context that other code reads statically.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object ContextRegistry {
  /**
   * Reading this before it has been assigned throws UninitializedPropertyAccessException.
   */
  lateinit var context: Context
}
