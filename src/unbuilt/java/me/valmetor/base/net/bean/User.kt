package me.valmetor.base.net.bean

import unnamed.en1
import unnamed.n03

/**
 * Equality and hashCode cover every field, including the mutable followStatus and
 * is_face_validate, so changing either alters both. Only isOuyu and is_face_validate have
 * defaults; every other constructor argument must be given.
 */
@n03
data class User(

    @en1("age")
    val age: String,
    @en1("avatar")
    val avatar: String,
    @en1("is_greet")
    val isWelcome: Int,
    @en1("lastlogin")
    val lastlogin: String,
    @en1("occupation")
    val occupation: String,
    @en1("park_id")
    val parkId: String,
    @en1("sex")
    val sex: String,
    @en1("time")
    val time: String,
    @en1("city")
    val city: String,
    @en1("uid")
    val uid: String,
    @en1("cp_uid")
    val cpUid: String,
    @en1("user_birthday")
    val userBirthday: String,
    @en1("user_height")
    val userHeight: String,
    @en1("username")
    val username: String,
    @en1("vip_addtime")
    val vipAddtime: String,
    @en1("vip_endtime")
    val vipEndtime: String,
    @en1("vip_id")
    val vipId: String,
    @en1("vip_month")
    val vipMonth: String,
    @en1("vip_starttime")
    val vipStarttime: String,
    @en1("vip_status")
    val vipStatus: String,
    @en1("is_ouyu")
    val isOuyu: String? = null,
    @en1("attention")
    var followStatus: Int,

    /** * 是否认证  */
    @en1("is_face_validate")
    var is_face_validate: Int? = 0

)
