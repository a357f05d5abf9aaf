/*
 * Response envelope with a string code and message around a user list.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleUserBean(
    var code: String,
    var data: List<PersonalCircleUser>,
    var msg: String
)
