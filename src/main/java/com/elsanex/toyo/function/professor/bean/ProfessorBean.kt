package com.elsanex.toyo.function.professor.bean

import com.elsanex.toyo.function.main.home.bean.HomeItemBean

/** An expert's profile (oto/OtoTeacherShow) with the services they charge for. */
class ProfessorBean {
    var info: InfoBean? = null
    var charge: List<HomeItemBean.ChargeBean>? = null

    class InfoBean {
        var teacher_name: String? = null
        var teacher_job: String? = null
        var avatar: String? = null
        var teacher_expertise: String? = null
        var teacher_experience: String? = null
    }
}
