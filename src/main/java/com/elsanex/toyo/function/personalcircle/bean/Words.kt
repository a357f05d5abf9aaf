/*
 * One entry of a WordsBean response as parsed by Gson. Most JSON keys map to the properties by
 * their own names, while imginfo and videoinfo are renamed into camelCase nested objects.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.google.gson.annotations.SerializedName

data class Words(
    var addtime: String,
    var avatar: String,
    var cid: String,
    var comment_id: String,
    var comment_num: String,
    var content: String,
    var img: String,
    @SerializedName("imginfo")
    var imgInfo: com.elsanex.toyo.function.personalcircle.bean.Imginfo,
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
    @SerializedName("videoinfo")
    var videoInfo: com.elsanex.toyo.function.personalcircle.bean.Videoinfo
) : com.chad.library.adapter.base.entity.MultiItemEntity {
    /**
     * Every Words reports view type 3, so a multi-type adapter always routes it to the layout
     * registered for that type.
     */
    override fun getItemType(): Int {
        return 3
    }
}
