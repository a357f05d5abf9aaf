/*
 * A Gson deserializer that turns a JSON integer into the NERoomLiveState constant whose value
 * field equals it.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.NERoomLiveState

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

object LiveStateDeserializer : JsonDeserializer<NERoomLiveState> {

  override fun deserialize(
    json: JsonElement?,
    type: Type?,
    context: JsonDeserializationContext?,
  ): NERoomLiveState {
    val value = json?.asInt
    // The first matching constant is returned. A non-numeric element makes asInt fail, and an
    // unmatched integer throws IllegalArgumentException.
    return NERoomLiveState.values().firstOrNull {
      it.value == value
    } ?: throw IllegalArgumentException("Unknown NELiveLayout $value!")
  }
}
