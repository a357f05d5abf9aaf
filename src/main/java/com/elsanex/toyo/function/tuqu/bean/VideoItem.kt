/*
 * Pairs a v_type string with its video data, using Gson field names.
 */
package com.elsanex.toyo.function.tuqu.bean

import com.google.gson.annotations.SerializedName

data class VideoItem(@field:SerializedName("v_type") val type: String, @field:SerializedName("data") val videoData: VideoBean)
