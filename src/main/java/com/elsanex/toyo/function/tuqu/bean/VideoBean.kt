/*
 * Holds one video's fields as Gson reads them from JSON. The Parcelize plugin makes it Parcelable,
 * so whole instances can be passed in Bundles or Intents.
 */
package com.elsanex.toyo.function.tuqu.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoBean(
    val cid: String,
    val comment_num: String,
    val duration: String,
    var like_num: String,
    val sort: String,
    val time: String,
    val title: String,
    val url: String,
    var userIsLike: String,
    val vid: String,
    @SerializedName("viewnum") val viewnumber: String,
    val videoinfo: Videoinfo,
    val share_url: String,
    val share_title: String,
    val share_img: String,
    val share_content: String,
    var message_status: String?,
    var message_id: String?,
    val poster: String?,
    val template: String?,
    @SerializedName("not_share") val notShare: String?
) : Parcelable
