package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.NERoomLiveState

import java.lang.reflect.Type

import unnamed.lm1
import unnamed.mm1
import unnamed.nm1

object LiveStateDeserializer : mm1<NERoomLiveState> {

  override fun deserialize(
    json: nm1?,
    type: Type?,
    context: lm1?,
  ): NERoomLiveState {
    val value = json?.a()
    // Unknown or null values throw rather than mapping to a default state.
    return NERoomLiveState.values().firstOrNull {
      it.value == value
    } ?: throw IllegalArgumentException("Unknown NELiveLayout $value!")
  }
}
