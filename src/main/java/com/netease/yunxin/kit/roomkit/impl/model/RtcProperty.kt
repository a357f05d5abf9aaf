package com.netease.yunxin.kit.roomkit.impl.model

/**
 * The room's RTC channel: when it started (ms).
 */
data class RtcProperty(val startTime: Long?)
