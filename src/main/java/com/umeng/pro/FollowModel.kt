package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * The follow list of one type (the follow page's tabs) page by page, and following or unfollowing
 * a user.
 */
class FollowModel : BaseModel() {

    fun getFollowList(type: Int, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Attention/MyAttention")
            .params("token", TokenManager.getInstance().token)
            .params("type", type.toString())
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    fun followUser(opId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Attention/Attention")
            .params("token", TokenManager.getInstance().token)
            .params("op_id", opId)
            .execute(easyCallBack)
    }
}
