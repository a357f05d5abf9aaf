package com.elsanex.toyo.function.course.bean

/** The answer of bailin/JudgaList: one page of course comments. */
class CommentListBean {
    var code: String? = null
    var msg: String? = null
    var data: MutableList<CommentBean>? = null
}
