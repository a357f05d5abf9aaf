package com.netease.yunxin.kit.roomkit.api

/**
 * An image (background) in a live stream layout.
 */
class NERoomLiveStreamImageInfo {
    var url: String? = null
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0
}
