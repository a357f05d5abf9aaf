package com.umeng.pro

/**
 * A captured group: its [value] and the [range] of indices it covers.
 */
data class MatchGroup(
    val value: String,
    val range: IntRange
)
