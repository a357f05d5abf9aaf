package com.elsanex.toyo.function.black

import com.umeng.pro.jp1
import com.zhouyou.http.b
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager

class BlackModel : BaseModel() {

    fun requestBlackList(page: Int,
                         simpleCallBack: jp1<String>) {
        // The page number is sent as a string. Every request carries the current token.
        b
                .f("user/BlackList")
                .c("page", page.toString())
                .c("token", TokenManager.getInstance().getToken())
                .a(simpleCallBack)
    }

    /**
     * A null tid is passed on as given.
     */
    fun removeBlackUser(tid: String?, simpleCallBack: jp1<String>) {
        b
                .f("user/DelBlackUser")
                .c("tid", tid)
                .c("token", TokenManager.getInstance().getToken())
                .a(simpleCallBack)
    }
}
