package com.elsanex.toyo.function.event.bean

import com.elsanex.toyo.common.bean.User

/**
 * The event/eventInfo answer: the event's text and the avatars of the members who signed up.
 */
data class Data(val eventInfo: EventInfo = EventInfo(), val avatars: MutableList<User> = mutableListOf()) {

    data class EventInfo(val eventid: String = "", val title: String = "", val introduction: String = "", val membernum: String = "0")
}
