/*
 * One activity entry from the response data list, filled by Gson; the SerializedName annotations
 * map the JSON keys apply_list and search_status onto differently named properties. Both of those
 * are nullable, so a missing key leaves them null. Implementing MultiItemEntity lets a multi-type
 * adapter pick a layout from the item type.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elsanex.toyo.common.bean.User
import com.google.gson.annotations.SerializedName

//接口返回数据json data下 list里面的对象
data class PersonalCircleActivityItem(var apply_number: String,
                                      var city: String,
                                      var county: String,
                                      var endtime: String,
                                      var event_status: Int,
                                      var is_apply: Int,
                                      var is_self: String,
                                      var multimedia_img: MultimediaImg,
                                      var phone: String,
                                      var place: String,
                                      var starttime: String,
                                      var subject: String,
                                      var tid: String,
                                      var time: String,
                                      var title: String,
                                      var uid: String,
                                      var viewnum: String,
                                      @SerializedName("apply_list")
                                      val applierList: List<User>?,
                                      @SerializedName("search_status")
                                      var isShowPush: Int?) : MultiItemEntity {
    /**
     * Always returns 2, so every instance gets the same view type, which the multi-type adapter
     * matches against the layout it has registered for that value.
     */
    override fun getItemType(): Int {
        return 2
    }
}
