/*
 * Gson envelope holding the code and msg strings plus a list of Words.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class WordsBean(
    var code: String,
    var data: List<com.elsanex.toyo.function.personalcircle.bean.Words>,
    var msg: String
)
