/*
 * Holds one list entry as an immutable data class, so equality, hashing, toString and copy are
 * generated from its constructor properties; it does no work of its own.
 */
package com.elsanex.toyo.function.main.main.bean

/**
 * Counts and flags such as comment_num, like and is_attention are typed String, so callers must
 * parse them before arithmetic; only multimedia_type and notice_status are Int.
 */
data class ExposureList(
    val add_type: String,
    val addtime: String,
    val avatar: String,
    val batch_id: String,
    val batch_type: String,
    val cid: String,
    val comment_id: String,
    val comment_num: String,
    val content: String,
    val img: String,
    val imginfo: Imginfo,
    val is_attention: String,
    val is_recommend: String,
    val is_reply: String,
    val like: String,
    val msg: String,
    val multimedia_type: Int,
    val notice_status: Int,
    val num: String,
    val occupation: String,
    val pid: String,
    val reply_id: String,
    val sex: String,
    val share_content: String,
    val share_img: String,
    val share_title: String,
    val share_url: String,
    val sort: String,
    val status: String,
    val topping: String,
    val uid: String,
    val userIsLike: String,
    val user_birthday: String,
    val user_height: String,
    val username: String,
    val video: String,
    val videoinfo: Videoinfo
)
