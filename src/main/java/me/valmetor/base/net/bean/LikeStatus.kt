/*
 * Holds the like_num and like_status JSON values; likeNum and position default to -1 when omitted.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

 data class LikeStatus(
        @SerializedName("like_num")
        val likeNum: Int = -1,
        @SerializedName("like_status")
        val likeStatus: String,
        var position: Int = -1,
        var commentId: String,
        var cid: String
)
