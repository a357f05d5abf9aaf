/*
 * Response envelope pairing an integer status code and message with a promotion list.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCirclePromotionBean(
    val code: Int,
    val data: List<PersonalCirclePromotion>,
    val msg: String
)
