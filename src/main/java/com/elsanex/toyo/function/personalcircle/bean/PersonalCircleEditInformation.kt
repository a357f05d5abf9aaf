/*
 * Pairs a PersonalCircleEdit payload with an integer code and a message, in the same shape as
 * PersonalCircleDetailBean.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleEditInformation(
        var code: Int,
        var data: PersonalCircleEdit,
        var msg: String
)
