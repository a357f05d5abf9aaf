package com.netease.yunxin.kit.roomkit.api.model

/** Which directions a last-mile probe tests, at which expected bitrates (bps). */
data class NERoomRtcLastmileProbeConfig(
    val probeUplink: Boolean = true,
    val probeDownlink: Boolean = true,
    val expectedUplinkBitrate: Int = 0,
    val expectedDownlinkBitrate: Int = 0
)
