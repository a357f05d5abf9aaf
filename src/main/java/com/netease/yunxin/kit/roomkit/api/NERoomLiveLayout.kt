package com.netease.yunxin.kit.roomkit.api

/**
 * How a room's CDN live stream lays out the members' video, by the server's value.
 */
enum class NERoomLiveLayout(val value: Int) {
    NONE(0),
    GALLERY(1),
    FOCUS(2),
    SCREEN_SHARE(4),
    CUSTOM(5)
}
