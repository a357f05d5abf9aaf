package me.valmetor.base.net.bean

import java.io.Serializable

import unnamed.en1

/**
 * Serializable, so every field type, Videoinfo included, must stay Serializable, or serializing an
 * instance fails at runtime.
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
    @en1("viewnum")
    val viewnumber: String,
    @en1("videoinfo")
    val videoInfo: Videoinfo,

    val share_url: String ,
    val share_title:String,
    val share_img:String,
    val share_content:String,

    var message_status:String?,
    var message_id:String?,

    val poster: String?,
    val template: Int,

    @en1("not_share")val notShare:String?,
    @en1("tid")val tid:String,

    @en1("type_id")val typeId: String,
    @en1("img")val img: String

) : Serializable
