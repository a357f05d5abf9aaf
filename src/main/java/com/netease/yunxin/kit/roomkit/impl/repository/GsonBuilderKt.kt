/*
 * Adds a Gson extension that decodes a JSON tree into T, returning null on null input or any parse
 * failure.
 */
@file:JvmName("GsonBuilderKt")

package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.Gson
import com.google.gson.JsonElement

inline fun <reified T> Gson.jsonDecode(json: JsonElement?): T? {
  if(json == null) {
    return null
  }

  return runCatching { fromJson(json, T::class.java) }
    .getOrNull()
}
