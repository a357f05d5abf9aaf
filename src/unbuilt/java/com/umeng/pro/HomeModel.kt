package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class HomeModel : BaseModel() {

    fun fetchHome(callBack: EasyCallBack<String>) {
        // The token is read at call time, so each fetch sends whatever TokenManager currently
        // holds.
        EasyHttp.get("portal/home")
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE).cacheKey("portal/home")
            .execute(callBack)
    }
}
