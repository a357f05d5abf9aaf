package com.netease.yunxin.kit.roomkit.api.model

/** One direction of a last-mile probe: loss rate (%), jitter (ms), bandwidth (bps). */
data class NERoomRtcLastmileProbeOneWayResult(
    val packetLossRate: Int,
    val jitter: Int,
    val availableBandwidth: Int
)

/** The outcome of a last-mile probe: its state, round-trip time (ms) and both directions. */
data class NERoomRtcLastmileProbeResult(
    val state: Int,
    val rtt: Int,
    val uplinkReport: NERoomRtcLastmileProbeOneWayResult,
    val downlinkReport: NERoomRtcLastmileProbeOneWayResult
)
