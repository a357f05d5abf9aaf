/*
 * Pairs one PersonalCircleItem payload with an integer code and a message string.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleDetailBean(
        var code: Int,
        var data: PersonalCircleItem,
        var msg: String
)
