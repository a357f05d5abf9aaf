package com.umeng.pro

import com.zhouyou.http.b
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class HomeModel : BaseModel() {

    fun fetchHome(callBack: EasyCallBack<String>) {
        // The token is read at call time, so each fetch sends whatever TokenManager currently
        // holds.
        b.e("portal/home")
            .c("token", TokenManager.getInstance().token)
            .a(CacheMode.FIRSTREMOTE).b("portal/home")
            .a(callBack)
    }
}
