package com.elsanex.toyo.function.personalcircle.bean

/**
 * 个人朋友圈数据
 */
data class PersonalCircleWordsBean constructor(
    var code: String,
    var data: List<PersonalCircleWords>,
    var msg: String
)
