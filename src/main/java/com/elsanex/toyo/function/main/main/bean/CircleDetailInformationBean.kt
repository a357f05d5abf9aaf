/*
 * Holds a numeric code, a message string and one CircleDetail payload together.
 */
package com.elsanex.toyo.function.main.main.bean

data class CircleDetailInformationBean(

    var code: Int,
    var data: CircleDetail,
    var msg: String

)
