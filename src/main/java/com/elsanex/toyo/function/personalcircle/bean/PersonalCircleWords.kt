/*
 * Holds one post of a personal moments feed as plain mutable fields, and reports a fixed view type
 * so a multi-type list adapter can pick its layout.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 个人朋友圈数据
 */
data class PersonalCircleWords constructor(
    var addtime: String,
    var avatar: String,
    var cid: String,
    var comment_id: String,
    var comment_num: String,
    var content: String,
    var img: String,
    var imginfo: Imginfo,
    var like: String,
    var like_num: String,
    var multimedia_type: String,
    var pid: String,
    var sort: String,
    var status: String,
    var topping: String,
    var uid: String,
    var userIsLike: String,
    var username: String,
    var video: String,
    var videoinfo: Videoinfo
):MultiItemEntity {
    /**
     * Every instance reports 3, whatever its fields hold, so all posts share one view type.
     */
    override fun getItemType(): Int
        = 3
}
