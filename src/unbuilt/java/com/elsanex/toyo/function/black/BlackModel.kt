package com.elsanex.toyo.function.black

import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager

class BlackModel : BaseModel() {

    fun requestBlackList(page: Int,
                         simpleCallBack: SimpleCallBack<String>) {
        // The page number is sent as a string. Every request carries the current token.
        EasyHttp
                .post("user/BlackList")
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().getToken())
                .execute(simpleCallBack)
    }

    /**
     * A null tid is passed on as given.
     */
    fun removeBlackUser(tid: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp
                .post("user/DelBlackUser")
                .params("tid", tid)
                .params("token", TokenManager.getInstance().getToken())
                .execute(simpleCallBack)
    }
}
