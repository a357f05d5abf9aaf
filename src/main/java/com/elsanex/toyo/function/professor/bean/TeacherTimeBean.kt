package com.elsanex.toyo.function.professor.bean

/** An expert's bookable days and their time slots (oto/OtoTeacherTime). */
class TeacherTimeBean {
    var dateList: List<DateListBean>? = null

    class DateListBean {
        var date: String? = null
        var time_week: String? = null
        var time_array: MutableList<TimeArrayBean>? = null

        class TimeArrayBean {
            var date_id: String? = null
            var date_text: String? = null
        }
    }
}
