package com.elsanex.toyo.common.model

import com.elsanex.toyo.common.view.UsersActivity
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager

/**
 * 从网络获得结构
 */
class CommonModel : BaseModel() {

    /**
     * 获得用人列表
     */
    fun getUserList(page: Int, businessType: Int, reqMap: HashMap<String, String>, easyCallBack: EasyCallBack<String>) {

        var url = ""
        // businessType must be one of the UsersActivity TYPE_ constants, which pick the endpoint.
        when (businessType) {
            UsersActivity.TYPE_TID -> url = "EventWall/EventApplyList"
            UsersActivity.TYPE_CID -> url = "circle/GetCircleUser"
            UsersActivity.TYPE_EVENT_AVATAR -> url = "circle/CircleUserList"
            UsersActivity.TYPE_EVENT -> url = "event/eventAvatar"
            UsersActivity.TYPE_EVENT_ID -> url = "partner/eventAvatar"
        }
        val token = TokenManager.getInstance().token
        // token and page are written into the caller's map. The same map therefore keeps its
        // filter keys across pages, and each call overwrites the previous page value.
        reqMap["token"] = token
        reqMap["page"] = page.toString()

        EasyHttp.get(url).params(EasyHttpUtils.getParamsFromMap(reqMap)).execute(easyCallBack)
    }

}
