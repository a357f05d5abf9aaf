/*
 * Pairs each room profile with a fixed integer value, 0 or 1.
 */
package com.netease.yunxin.kit.roomkit.api

enum class NERoomProfile(val value: Int) {
    COMMUNICATION(0), // 音视频通话
    LIVE_BROADCASTING(1); // 互动直播
}
