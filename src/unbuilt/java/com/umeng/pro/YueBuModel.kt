package com.umeng.pro

import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.EasyHttp

class YueBuModel : BaseModel() {

    /**
     * Sends type and page as decimal strings with the current token; the result reaches the caller
     * only through easyCallBack.
     */
    fun loadSquare(type: Int, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("YueBu/square")
                .params("token", TokenManager.getInstance().token)
                .params("type", type.toString())
                .params("page", page.toString())
                .execute(easyCallBack)
    }

    fun loadInfo(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("YueBu/info")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }
}
