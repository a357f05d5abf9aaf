/*
 * Generic single-method callback that hands one value of type T to its receiver.
 */
package com.netease.yunxin.kit.roomkit.api

interface NEValueCallback<T> {
  fun onReceiveValue(value: T)
}
