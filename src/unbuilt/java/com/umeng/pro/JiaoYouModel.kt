package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Sends only the token, with no other parameters; parsing the response is left to the callback.
 */
class JiaoYouModel : BaseModel() {

    //~获取交友信息
    fun getJiaoYouInfo(easyCallBack: EasyCallBack<String?>){
        EasyHttp.get("JiaoYou/info")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

}
