package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode

import java.lang.reflect.Type

import unnamed.lm1
import unnamed.mm1
import unnamed.nm1

object LiveAdaptionDeserializer : mm1<NERoomLiveStreamVideoScaleMode> {

  override fun deserialize(
    json: nm1?,
    type: Type?,
    context: lm1?,
  ): NERoomLiveStreamVideoScaleMode {
    val value = json?.a()
    // There is no fallback: a value matching no scale mode entry throws IllegalArgumentException.
    return NERoomLiveStreamVideoScaleMode.values().firstOrNull {
      it.value == value
    } ?: throw IllegalArgumentException("Unknown NELiveLayout $value!")
  }
}
