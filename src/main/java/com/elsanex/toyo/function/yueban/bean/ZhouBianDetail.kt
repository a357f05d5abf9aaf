package com.elsanex.toyo.function.yueban.bean

/**
 * The partner/eventInfo answer: the activity and the avatars of its members.
 */
data class ZhouBianDetail(val event_info: EventInfo = EventInfo(), val avatar_list: MutableList<Avatar> = mutableListOf()) {

    /** is_apply "1" when the user signed up; event_status "0" closed, "1" open, "2" ended. */
    data class EventInfo(
        val event_id: String = "",
        val title: String = "",
        val poster: String = "",
        val introduction: String = "",
        val membernum: String = "0",
        val is_apply: String = "0",
        val event_status: String = "1"
    )
}
