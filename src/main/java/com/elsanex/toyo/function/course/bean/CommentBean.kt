package com.elsanex.toyo.function.course.bean

/** One rating comment on a course (bailin/JudgaList). */
class CommentBean {
    var id: String? = null
    var uid: String? = null
    var username: String? = null
    var avatar: String? = null
    var content: String? = null
    var addtime: String? = null
}
