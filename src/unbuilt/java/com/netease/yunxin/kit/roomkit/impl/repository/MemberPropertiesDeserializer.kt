package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.MemberMuteState
import com.netease.yunxin.kit.roomkit.impl.model.MemberProperties
import com.netease.yunxin.kit.roomkit.impl.model.MemberStates
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyValue

import java.lang.reflect.Type

import unnamed.lm1
import unnamed.mm1
import unnamed.nm1
import unnamed.tm1

object MemberPropertiesDeserializer : mm1<MemberProperties> {

  override fun deserialize(
    json: nm1?,
    type: Type?,
    context: lm1,
  ): MemberProperties {
    // When json is null or m() is false, default MemberStates and MemberMuteState are used and no
    // properties are set.
    return if (json != null && json.m()) {
      val obj = json.d()
      // Unlike the other deserializers, context is non-null here because states and mute are
      // parsed through it.
      val states = context.a(obj.s("states"), MemberStates::class.java)
      val muteState = context.a(obj.s("mute"), MemberMuteState::class.java)
      // Only entries whose "value" is a JSON primitive are kept
      val property = buildMap<String, NERoomPropertyValue> {
        for (entry in obj.p()) {
          val key = entry.key
          val value = entry.value.takeIf { it.m() }?.d()?.q("value")
          if (value is tm1) {
            // "time" is read only for entries that passed the value check, so skipped entries
            // never need it.
            val time = entry.value.d().q("time").j()
            put(key, NERoomPropertyValue(value.r(), time))
          }
        }
      }
      MemberProperties(states, muteState, property)
    } else {
      val states = MemberStates()
      val muteState = MemberMuteState()
      MemberProperties(states, muteState)
    }
  }
}
