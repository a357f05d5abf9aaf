/*
 * Screen-share settings; fps is read from the JSON key "fps" and exposed read-only.
 */
package com.netease.yunxin.kit.roomkit.api

import com.google.gson.annotations.SerializedName

data class NERoleScreenParams(
  /** 视频profile */
  val videoProfile: String,

  @SerializedName("fps") private var _fps: Int
) {

  val fps: Int
    get() = _fps
}
