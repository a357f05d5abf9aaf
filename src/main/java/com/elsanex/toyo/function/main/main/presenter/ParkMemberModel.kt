package com.elsanex.toyo.function.main.main.presenter

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Requests of a park's member list (ParkMemberActivity): the members a page of 10 at a time, and
 * joining or leaving the park's group. API has no constants for them; they sit beside the other
 * GreenwayPark/ routes.
 */
class ParkMemberModel : BaseModel() {

    fun getParkMembers(parkId: String?, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("GreenwayPark/ParkUserList")
            .params("token", TokenManager.getInstance().token)
            .params("park_id", parkId)
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    /** Leaves the park's group when [joined], joins it otherwise. */
    fun joinOrExitPark(parkId: String?, joined: Boolean, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (joined) "GreenwayPark/AbortPark" else "GreenwayPark/joinPark")
            .params("token", TokenManager.getInstance().token)
            .params("park_id", parkId)
            .execute(easyCallBack)
    }
}
