/*
 * Carries a single integer status and nothing else, so data-class equality compares only that
 * status.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleMaster(
        var status: Int
)
