package com.netease.yunxin.kit.roomkit.api

/**
 * How a member's video fills its place in the live layout, by the server's value.
 */
enum class NERoomLiveStreamVideoScaleMode(val value: Int) {
    ScaleFit(0),
    ScaleCropFill(1)
}
