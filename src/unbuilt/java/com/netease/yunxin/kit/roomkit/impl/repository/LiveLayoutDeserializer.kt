package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout

import java.lang.reflect.Type

import unnamed.lm1
import unnamed.mm1
import unnamed.nm1

object LiveLayoutDeserializer : mm1<NERoomLiveLayout> {

  override fun deserialize(
    json: nm1?,
    type: Type?,
    context: lm1?,
  ): NERoomLiveLayout {
    val value = json?.a()
    // A null json gives a null value, and any value with no matching layout throws.
    return NERoomLiveLayout.values().firstOrNull {
      it.value == value
    } ?: throw IllegalArgumentException("Unknown NELiveLayout $value!")
  }
}
