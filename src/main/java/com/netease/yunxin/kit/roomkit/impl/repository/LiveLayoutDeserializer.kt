/*
 * A Gson deserializer that turns a JSON integer into the NERoomLiveLayout constant whose value
 * field equals it.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

object LiveLayoutDeserializer : JsonDeserializer<NERoomLiveLayout> {

  override fun deserialize(
    json: JsonElement?,
    type: Type?,
    context: JsonDeserializationContext?,
  ): NERoomLiveLayout {
    val value = json?.asInt
    // The first matching constant wins. For example, 0 maps to the constant with value 0, and an
    // unmatched number throws IllegalArgumentException.
    return NERoomLiveLayout.values().firstOrNull {
      it.value == value
    } ?: throw IllegalArgumentException("Unknown NELiveLayout $value!")
  }
}
