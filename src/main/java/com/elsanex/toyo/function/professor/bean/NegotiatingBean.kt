package com.elsanex.toyo.function.professor.bean

/** The messages exchanged on one order (oto/otoThread). */
class NegotiatingBean {
    var list: MutableList<NegBean>? = null

    class NegBean {
        var avatar: String? = null
        var username: String? = null
        var thread_text: String? = null
        var time: String? = null
    }
}
