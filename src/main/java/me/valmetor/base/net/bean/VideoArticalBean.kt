/*
 * Holds one video or article record that Gson builds from a JSON response. Properties take their
 * JSON key from their own name unless @SerializedName names another key, so viewnum fills
 * viewnumber and videoinfo fills the nested Videoinfo.
 */
package me.valmetor.base.net.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Implements Serializable, so the nested Videoinfo must be Serializable as well; the var fields
 * (like count, like and collection state, message fields) can be changed after parsing.
 */
data class VideoArticalBean(

    val cid: String,
    val comment_num: String,
    val duration: String,
    var like_num: String,
    val sort: String,
    val time: String,
    val title: String,
    val url: String,
    var userIsLike:String,
    var collection:Int,
    val vid: String,
    @SerializedName("viewnum")
    val viewnumber: String,
    @SerializedName("videoinfo")
    val videoInfo: Videoinfo,

    val share_url: String ,
    val share_title:String,
    val share_img:String,
    val share_content:String,

    var message_status:String?,
    var message_id:String?,

    val poster: String?,
    val template: Int,

    @SerializedName("not_share")val notShare:String?,
    @SerializedName("tid")val tid:String,

    @SerializedName("type_id")val typeId: String,
    @SerializedName("img")val img: String

) : Serializable
