/*
 * Holds one user's profile, VIP membership and follow details as parsed by Gson from a JSON
 * object, each property bound to its JSON key through SerializedName, so a Kotlin name such as
 * isWelcome or followStatus can differ from its key.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Keep stops shrinking from removing or renaming the class, which Gson's reflection depends on;
 * only followStatus and is_face_validate are var, so just those can be changed after parsing.
 */
@Keep
data class User(

    @SerializedName("age")
    val age: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("is_greet")
    val isWelcome: Int,
    @SerializedName("lastlogin")
    val lastlogin: String,
    @SerializedName("occupation")
    val occupation: String,
    @SerializedName("park_id")
    val parkId: String,
    @SerializedName("sex")
    val sex: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("cp_uid")
    val cpUid: String,
    @SerializedName("user_birthday")
    val userBirthday: String,
    @SerializedName("user_height")
    val userHeight: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("vip_addtime")
    val vipAddtime: String,
    @SerializedName("vip_endtime")
    val vipEndtime: String,
    @SerializedName("vip_id")
    val vipId: String,
    @SerializedName("vip_month")
    val vipMonth: String,
    @SerializedName("vip_starttime")
    val vipStarttime: String,
    @SerializedName("vip_status")
    val vipStatus: String,
    @SerializedName("is_ouyu")
    val isOuyu: String? = null,
    @SerializedName("attention")
    var followStatus: Int,

    /** * 是否认证  */
    @SerializedName("is_face_validate")
    var is_face_validate: Int? = 0

)
