package com.elsanex.toyo.function.alive.bean

/**
 * One page of lives (running ones and recordings): video/liveList carries them in ret, the message
 * centre's live messages (message/MessageList) in data.
 */
class LiveBean {
    var code: String? = null
    var msg: String? = null
    var ret: ArrayList<Live>? = null
    var data: ArrayList<Live>? = null

    class Live {
        var vid: String? = null
        /** the message this live was announced in (the message centre marks it read) */
        var message_id: String? = null
        /** "1": a live room to enter; otherwise a recording played from backUrl */
        var type: String? = null
        var title: String? = null
        var name: String? = null
        var state: String? = null
        var start_time: String? = null
        var avatar: String? = null
        var poster: String? = null
        var backUrl: String? = null
        /** "0": unread messages */
        var message_status: String? = null
    }
}
