/*
 * Holds one shared Gson instance configured with custom deserializers for room and member
 * properties, live layout, live state, video scale mode and room events. The library builder is
 * imported as GsonBuilderLib because this object uses the same name.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.Gson
import com.google.gson.GsonBuilder as GsonBuilderLib
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode
import com.google.gson.ToNumberPolicy
import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.impl.model.MemberProperties
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer
import com.netease.yunxin.kit.roomkit.impl.model.RoomProperties

object GsonBuilder {

  /**
   * Built on first access and then reused, so registering adapters happens only once.
   */
  val gson: Gson by lazy {
    GsonBuilderLib()
      .registerTypeAdapter(RoomProperties::class.java, RoomPropertiesDeserializer)
      .registerTypeAdapter(MemberProperties::class.java, MemberPropertiesDeserializer)
      .registerTypeAdapter(NERoomLiveLayout::class.java, LiveLayoutDeserializer)
      .registerTypeAdapter(NERoomLiveState::class.java, LiveStateDeserializer)
      .registerTypeAdapter(NERoomLiveStreamVideoScaleMode::class.java, LiveAdaptionDeserializer)
      .registerTypeAdapter(RoomEvent::class.java, RoomEventDeserializer)
      .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
      .create()
  }
}
