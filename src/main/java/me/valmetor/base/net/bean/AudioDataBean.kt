package me.valmetor.base.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An audio course or course package (ApiService.getCourseList, getCoursePackageInfo). The detail
 * screen copies id into coursePackageId, and takes isPay, vipFree, price, priceShow, mode and
 * collection from the package into each of its items. "1"/"0" flags are strings, as the server
 * sends them.
 */
@Keep
data class AudioDataBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("aid")
    val aid: String = "",
    @SerializedName("course_package_id")
    var coursePackageId: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("introduction")
    val introduction: String = "",
    @SerializedName("introduction_url")
    val introductionUrl: String = "",
    /** The address of the item's audio, for an audio track (CoursePackage/getCourseList). */
    @SerializedName("audio_url")
    val audioUrl: String = "",
    @SerializedName("banner")
    val banner: String = "",
    @SerializedName("poster")
    val poster: String = "",
    @SerializedName("time")
    val time: String = "",
    @SerializedName("template")
    val template: String = "",
    @SerializedName("viewnum")
    val viewnum: String = "",
    @SerializedName("apply_num")
    val applyNum: String = "",
    @SerializedName("like_num")
    val likeNum: String = "",
    @SerializedName("message_status")
    val messageStatus: String = "",
    @SerializedName("is_free")
    val isFree: String = "",
    @SerializedName("is_pay")
    var isPay: String = "",
    @SerializedName("vip_free")
    var vipFree: String = "",
    @SerializedName("price")
    var price: String = "",
    @SerializedName("price_show")
    var priceShow: String = "",
    @SerializedName("mode")
    var mode: Int = 0,
    @SerializedName("collection")
    var collection: Int = 0,
    @SerializedName("score")
    val score: Float = 0f,
    @SerializedName("score_record")
    var score_record: Int = 0,
    @SerializedName("ranking")
    val ranking: String = ""
)
