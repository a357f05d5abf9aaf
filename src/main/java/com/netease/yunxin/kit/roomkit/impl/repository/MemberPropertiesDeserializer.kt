/*
 * A Gson deserializer that builds MemberProperties from a member JSON object. The states and mute
 * members are deserialized through the context, and the object's entries are scanned for
 * property-shaped objects.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.MemberMuteState
import com.netease.yunxin.kit.roomkit.impl.model.MemberProperties
import com.netease.yunxin.kit.roomkit.impl.model.MemberStates
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyValue

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

object MemberPropertiesDeserializer : JsonDeserializer<MemberProperties> {

  override fun deserialize(
    json: JsonElement?,
    type: Type?,
    context: JsonDeserializationContext,
  ): MemberProperties {
    // When json is null or not a JSON object, default MemberStates and MemberMuteState are used and no
    // properties are set.
    return if (json != null && json.isJsonObject) {
      val obj = json.asJsonObject
      // The same context is used, so any adapters registered for MemberStates and MemberMuteState
      // apply here.
      val states = context.deserialize<MemberStates>(obj.get("states"), MemberStates::class.java)
      val muteState = context.deserialize<MemberMuteState>(obj.get("mute"), MemberMuteState::class.java)
      // Only entries whose "value" is a JSON primitive are kept
      val property = buildMap<String, NERoomPropertyValue> {
        for (entry in obj.entrySet()) {
          val key = entry.key
          // Non-object entries yield null here and are skipped. The states and mute entries are
          // scanned too and are kept only if they also carry a primitive value.
          val value = entry.value.takeIf { it.isJsonObject }?.asJsonObject?.get("value")
          if (value is JsonPrimitive) {
            // time is read only for kept entries and must be a number. A missing time fails the
            // whole deserialization.
            val time = entry.value.asJsonObject.get("time").asLong
            // asString turns numbers and booleans into text. For example,
            // {"role":{"value":3,"time":5}} becomes role to ("3", 5).
            put(key, NERoomPropertyValue(value.asString, time))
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
