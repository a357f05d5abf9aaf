package com.elsanex.toyo.function.tuqu.bean

import unnamed.JsonKey

/**
 * The JSON keys v_type and data map onto differently named properties.
 */
data class VideoItem(@field:JsonKey("v_type") val type: String, @field:JsonKey("data") val videoData: VideoBean)
