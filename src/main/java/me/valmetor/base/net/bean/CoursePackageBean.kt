/*
 * Describes a course package as Gson reads it from JSON: price, poster, counts, and the viewer's
 * pay, like and message state. Most counts and flags arrive as strings, while applyNum, isPay,
 * collection and mode are Int.
 */
package me.valmetor.base.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoursePackageBean(
    @SerializedName("apply_num")
    val applyNum: Int,
    @SerializedName("banner")
    val banner: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("is_pay")
    val isPay: Int,
    @SerializedName("poster")
    val poster: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("price_show")
    val priceShow: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("viewnum")
    val viewnum: String,
    @SerializedName("vip_free")
    val vipFree: String,
    @SerializedName("message_id")
    val messageId: String,
    @SerializedName("message_status")
    var messageStatus: String,
    var collection: Int,
    var mode:Int,
    @SerializedName("mode_description")
    var modeDescription:String,
    @SerializedName("new_poster")
    val newPoster: String,
    @SerializedName("course_num")
    val courseNum: String,
    @SerializedName("total_comment_num")
    val totalCommentNum: String,
    @SerializedName("total_like_num")
    var totalLikeNum: String,
    @SerializedName("like_status")
    var likeStatus: String,
    var tag: String,
    var score: String,
    var ranking: String
)
