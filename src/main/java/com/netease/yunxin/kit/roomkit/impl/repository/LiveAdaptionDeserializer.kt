/*
 * A Gson deserializer that turns a JSON integer into the NERoomLiveStreamVideoScaleMode constant
 * whose value field matches it.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

object LiveAdaptionDeserializer : JsonDeserializer<NERoomLiveStreamVideoScaleMode> {

  override fun deserialize(
    json: JsonElement?,
    type: Type?,
    context: JsonDeserializationContext?,
  ): NERoomLiveStreamVideoScaleMode {
    // asInt fails on elements that are not numbers.
    val value = json?.asInt
    // The lookup is a linear scan of all constants; for example, 1 returns the constant with value
    // 1, and an integer with no match throws IllegalArgumentException.
    return NERoomLiveStreamVideoScaleMode.values().firstOrNull {
      it.value == value
    } ?: throw IllegalArgumentException("Unknown NELiveLayout $value!")
  }
}
