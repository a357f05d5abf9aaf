/*
 * Response wrapper holding one PersonalCircleActivityItem plus code and message.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleActivityDetailBean(
        var code: String,
        var data: PersonalCircleActivityItem,
        var msg: String)
