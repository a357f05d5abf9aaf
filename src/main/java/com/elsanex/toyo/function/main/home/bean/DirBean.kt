/*
 * Plain holder for one menu entry. Every field is a nullable string that starts as null, except
 * threeid, which starts as an empty string.
 */
package com.elsanex.toyo.function.main.home.bean

class DirBean {

    var menu_id: String? = null
    var menu_name: String? = null
    var menu_tid: String? = null
    var menu_type: String? = null
    var menu_logo: String? = null
    var menu_need_vip: String? = null
    var menu_ishas_three: String? = null
    var menu_club_stype: String? = null
    var is_teacher: String? = null
    var url: String? = null
    var param_id: String? = null
    var threeid: String? = ""


}
