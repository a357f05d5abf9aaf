package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class TuBuModel : BaseModel() {
    fun getData(easyCallBack: EasyCallBack<String>) {
        // Only the token varies here, so the last string is the same for every call.
        EasyHttp.get("TuBu/getData")
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("TuBu/getData")
            .execute(easyCallBack)
    }
}
