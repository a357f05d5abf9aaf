package com.elsanex.toyo.function.yueban.bean

import com.elsanex.toyo.common.bean.User
import com.google.gson.annotations.SerializedName

/**
 * A companion (约伴) activity, or a nearby one when e_type is "talent_event". status holds the
 * activity's time as shown in the lists. Flags are "1"/"0" strings.
 */
data class YuebanAct(
    var tid: String = "",
    var uid: String = "",
    var event_id: String = "",
    var e_type: String? = null,
    var title: String = "",
    var subject: String = "",
    var place: String = "",
    var phone: String = "",
    var starttime: String = "",
    var endtime: String = "",
    var status: String = "",
    var city: String = "",
    var viewnum: String = "0",
    var membernum: String = "0",
    @SerializedName("apply_number")
    var applyNumber: String = "0",
    var price: String = "",
    var show_price: String = "",
    var need_sfz: String = "",
    var gold_pay: String = "",
    var from_type: String? = null,
    var url: String = "",
    var img: String = "",
    var message_id: String = "",
    var message_status: String? = null,
    @SerializedName("rz_status")
    var certificationStatus: Int = 0,
    @SerializedName("is_self")
    var isSelf: String = "0",
    @SerializedName("is_apply")
    var isApply: String = "0",
    @SerializedName("multimedia_img")
    var multimediaImg: MultimediaImg? = null,
    /** The publisher first, then the members who joined. */
    @SerializedName("apply_list")
    var applierList: MutableList<User>? = null
) {
    class MultimediaImg(
        @SerializedName("img")
        val imgs: MutableList<String>? = null,
        @SerializedName("img_thumbnail")
        val imgThumbnails: MutableList<String>? = null
    )
}
