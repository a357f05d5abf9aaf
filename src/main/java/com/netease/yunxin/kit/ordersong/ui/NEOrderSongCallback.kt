/*
 * Generic result callback: on success a value that may be null, otherwise an error code and
 * message.
 */
package com.netease.yunxin.kit.ordersong.ui

interface NEOrderSongCallback<T> {

  fun onSuccess(data: T?)

  fun onFailure(code: Int, msg: String?)
}
