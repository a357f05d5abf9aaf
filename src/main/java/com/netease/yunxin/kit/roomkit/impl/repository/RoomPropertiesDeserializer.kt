/*
 * A Gson deserializer that turns a room-properties JSON object into RoomProperties. Each known key
 * is decoded on its own into its typed model, and a key that is missing or fails to decode becomes
 * null without affecting the others. It also scans every top-level entry and collects those whose
 * value is an object with a primitive "value" into a generic read-only map of value strings and
 * times. Input that is null or not a JSON object yields a default RoomProperties().
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomProperty
import com.netease.yunxin.kit.roomkit.impl.model.MuteProperty
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyValue
import com.netease.yunxin.kit.roomkit.impl.model.RecordProperty
import com.netease.yunxin.kit.roomkit.impl.model.RoomProfileProperty
import com.netease.yunxin.kit.roomkit.impl.model.RoomProperties
import com.netease.yunxin.kit.roomkit.impl.model.RoomSeatProperty
import com.netease.yunxin.kit.roomkit.impl.model.RtcProperty
import com.netease.yunxin.kit.roomkit.impl.model.SipCidProperty
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardProperty
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardSharingUuidProperty
import java.lang.reflect.Type
import java.util.Collections

internal object RoomPropertiesDeserializer : JsonDeserializer<RoomProperties> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): RoomProperties {
        // A JSON array, a primitive, a JSON null or a null element all take the else branch.
        return if (json != null && json.isJsonObject) {
            val jsonObject = json.asJsonObject
            // runCatching swallows any exception from context.deserialize. For example,
            // "chatRoom": "x", where an object is expected, leaves chatroom null. The lookup is
            // case-sensitive on "chatRoom".
            val chatroom = jsonObject["chatRoom"]?.let {
                runCatching {
                    context.deserialize<ChatroomProperty>(it, ChatroomProperty::class.java)
                }.getOrNull()
            }
            val whiteboard = jsonObject["whiteboard"]?.let {
                runCatching {
                    context.deserialize<WhiteboardProperty>(it, WhiteboardProperty::class.java)
                }.getOrNull()
            }
            val live = jsonObject["live"]?.let {
                runCatching {
                    context.deserialize<RoomLiveInfo>(it, RoomLiveInfo::class.java)
                }.getOrNull()
            }
            val rtc = jsonObject["rtc"]?.let {
                runCatching {
                    context.deserialize<RtcProperty>(it, RtcProperty::class.java)
                }.getOrNull()
            }
            val record = jsonObject["record"]?.let {
                runCatching {
                    context.deserialize<RecordProperty>(it, RecordProperty::class.java)
                }.getOrNull()
            }
            val wbSharingUuid = jsonObject["wbSharingUuid"]?.let {
                runCatching {
                    context.deserialize<WhiteboardSharingUuidProperty>(it, WhiteboardSharingUuidProperty::class.java)
                }.getOrNull()
            }
            val sip = jsonObject["sip"]?.let {
                runCatching {
                    context.deserialize<SipCidProperty>(it, SipCidProperty::class.java)
                }.getOrNull()
            }
            val roomSeat = jsonObject["roomSeat"]?.let {
                runCatching {
                    context.deserialize<RoomSeatProperty>(it, RoomSeatProperty::class.java)
                }.getOrNull()
            }
            val roomProfile = jsonObject["roomProfile"]?.let {
                runCatching {
                    context.deserialize<RoomProfileProperty>(it, RoomProfileProperty::class.java)
                }.getOrNull()
            }
            val mute = jsonObject["mute"]?.let {
                runCatching {
                    context.deserialize<MuteProperty>(it, MuteProperty::class.java)
                }.getOrNull()
            }
            // The generic map also includes the known keys. For example,
            // {"rtc":{"value":"1","time":5}} fills the rtc field and also stores properties["rtc"]
            // = ("1", 5).
            val properties = mutableMapOf<String, NERoomPropertyValue>()
            jsonObject.entrySet().forEach { it ->
                it.value.takeIf { it.isJsonObject }?.asJsonObject?.get("value")?.let { value ->
                    if (value is JsonPrimitive) {
                        val time = it.value.asJsonObject?.get("time")
                        // A missing time gives 0L. A non-numeric time such as "abc" makes asLong
                        // throw, and runCatching turns that into 0L.
                        properties[it.key] = NERoomPropertyValue(value.asString, runCatching { time?.asLong }.getOrNull() ?: 0L)
                    }
                }
            }
            // The arguments are positional and follow the constructor's order, not the order the
            // values were read; properties, mute and sip sit mid-list. The map is wrapped
            // unmodifiable, so callers cannot change it through this reference.
            RoomProperties(
                chatroom, whiteboard, live, rtc, record, wbSharingUuid,
                Collections.unmodifiableMap(properties), mute, sip, roomSeat, roomProfile
            )
        } else {
            // Uses the defaults of RoomProperties' no-argument constructor.
            RoomProperties()
        }
    }
}
