package com.elsanex.toyo.function.main.main.presenter

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Requests of the exposure pages: my exposed posts (a page of 10) and the hiking circles.
 */
class ExposureModel : BaseModel() {

    fun getMyExposureList(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBu/MyExposureList")
            .params("token", TokenManager.getInstance().token)
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    fun getCircleList(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBuCircle/IndexCircleList")
            .params("token", TokenManager.getInstance().token)
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    /** A circle's more-menu entries ([cid] null: the general ones). */
    fun getMoreMenus(cid: String?, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBuCircle/moreMenu")
            .params("token", TokenManager.getInstance().token)
            .params("cid", cid ?: "")
            .params("page", page.toString())
            .execute(easyCallBack)
    }
}
