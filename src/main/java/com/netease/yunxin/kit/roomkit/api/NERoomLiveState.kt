package com.netease.yunxin.kit.roomkit.api

/**
 * A room's CDN live state, by the server's value.
 */
enum class NERoomLiveState(val value: Int) {
    INVALID(0),
    INIT(1),
    STARTED(2),
    PAUSED(3),
    STOPPED(4)
}
