package com.elsanex.toyo.function.personalcircle.bean

/**
 * One personal circle as the SelfCircle lists and CircleInfo send it: its owner (username, sex,
 * age, avatar), its poster, label and introduction, and whether the signed-in user has joined it
 * (is_join 1) or owns it (is_self "1").
 */
data class PersonalCircleItem(
    var cid: String,
    var uid: String,
    var title: String,
    var username: String,
    var avatar: String,
    var sex: Int,
    var age: String,
    var poster: String,
    var label: String,
    var introduction: String,
    var membernum: String,
    var is_join: Int,
    var is_self: String
)
