package com.elsanex.toyo.function.personalcircle.bean

/**
 * 个人朋友圈数据,单条动态数据
 */
data class PersonalCircleWordsItemBean constructor(
    var code: String,
    var data: PersonalCircleWords,
    var msg: String
)
