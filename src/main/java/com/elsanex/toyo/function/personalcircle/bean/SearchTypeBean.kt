package com.elsanex.toyo.function.personalcircle.bean

/**
 * 朋友圈搜索分类列表bean
 */
data class SearchTypeBean constructor(
    var code: String,
    var data: List<TypeBean>,
    var msg: String
)
