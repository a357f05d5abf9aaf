package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager

class PersonalCircleModel() : BaseModel()
{

    /**
     * Asks a SelfCircle route with the user's token and the given parameters; parameters without a
     * value are left out. Posts where [post] is set (what the user writes), else gets.
     */
    fun request(api: String, params: Map<String, String?>, post: Boolean, simpleCallBack: SimpleCallBack<String>) {
        val httpParams = HttpParams()
        httpParams.put("token", TokenManager.getInstance().getToken())
        params.forEach { (key, value) -> if (value != null) httpParams.put(key, value) }
        if (post) EasyHttp.post(api).params(httpParams).execute(simpleCallBack)
        else EasyHttp.get(api).params(httpParams).execute(simpleCallBack)
    }
}
