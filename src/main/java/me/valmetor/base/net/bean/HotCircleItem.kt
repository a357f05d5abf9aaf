/*
 * Models one entry of a JSON response as Gson reads it. Each property takes the key named in its
 * SerializedName annotation, nested objects become ArticleList and HotCircleVipInfo, and flags and
 * counts stay as raw strings.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Keep holds the class through code shrinking so Gson can still build it by reflection.
 * clubPoster, messageId and messageStatus have no defaults, so no no-arg constructor exists; Gson
 * then skips the constructor, and keys missing from the JSON leave null rather than the defaults.
 * Only messageStatus is var and can change after parsing.
 */
@Keep
data class HotCircleItem(
    @SerializedName("ArticleList")
    val articleList: ArticleList = ArticleList("", "",""),
    @SerializedName("cid")
    val cid: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("illustrating")
    val illustrating: String = "",
    @SerializedName("is_join")
    val isJoin: String = "",
    @SerializedName("is_vip")
    val isVip: String = "",
    @SerializedName("location")
    val location: String = "",
    @SerializedName("membernum")
    val membernum: String = "",
    @SerializedName("poster")
    val poster: String = "",
    @SerializedName("club_poster")
    val clubPoster: String?,
    @SerializedName("poster_small")
    val posterSmall: String = "",
    @SerializedName("template")
    val template: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("topping")
    val topping: String = "",
    @SerializedName("type_name")
    val typeName: String = "",
    @SerializedName("uptime")
    val uptime: String = "",
    @SerializedName("viewnum")
    val viewnum: String = "",
    @SerializedName("vip_info")
    val vipInfo: HotCircleVipInfo? = null,
    @SerializedName("is_validate")
    val isValidate: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("cost_instruction")
    val costInstruction: String = "",
    @SerializedName("vipnum")
    val vipNum: String = "",
    @SerializedName("vipnum_show")
    val vipnum_show: String = "",
    @SerializedName("message_id")
    val messageId: String,
    @SerializedName("message_status")
    var messageStatus: String
)
