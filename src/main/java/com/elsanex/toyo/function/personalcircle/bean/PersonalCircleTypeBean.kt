/*
 * Response envelope wrapping one PersonalCircleType with a string code and message.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleTypeBean(
    var code: String,
    var data: PersonalCircleType,
    var msg: String
)
