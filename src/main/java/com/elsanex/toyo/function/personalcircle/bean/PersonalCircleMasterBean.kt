/*
 * Pairs a PersonalCircleMaster with a message; its code is a String, unlike the Int code of the
 * other code/data/msg classes here.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleMasterBean(
        var code: String,
        var data: PersonalCircleMaster,
        var msg: String
)
