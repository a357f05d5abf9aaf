/*
 * Builds token-authenticated GET requests for the circle and square endpoints and passes each
 * response unchanged to the caller's SimpleCallBack. Every call reads the current token from
 * TokenManager when the request is built. Nothing is kept between calls.
 */
package com.umeng.pro

import com.zhouyou.http.model.HttpParams

import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack

class CircleModel3 : BaseModel() {
    /**
     * 分页查询接口
     */
    fun requestPage(api: String, page: Int, typeId: String?, simpleCallBack: SimpleCallBack<String>) {
        val httpParams = HttpParams()
        httpParams.put("token", TokenManager.getInstance().getToken())
        httpParams.put("page", page.toString())
        // type_id is sent only when typeId is non-null, so a null requests the unfiltered page.
        if (typeId != null) httpParams.put("type_id", typeId)
        EasyHttp.get(api).params(httpParams).execute(simpleCallBack)
    }

    // operation 1 leaves the circle, any other value joins it
    fun joinOrAbortCircle(cid: String, operation: Int, simpleCallBack: SimpleCallBack<String>) {
        val api = if (operation == 1) "SelfCircle/AbortCircle" else "SelfCircle/joinCircle"
        EasyHttp.get(api).params("cid", cid)
            .params("token", TokenManager.getInstance().getToken())
            .execute(simpleCallBack)
    }

    fun getCircleSquare(page: Int, cid: String?, simpleCallBack: SimpleCallBack<String>) {
        val httpParams = HttpParams()
        httpParams.put("token", TokenManager.getInstance().getToken())
        httpParams.put("page", page.toString())
        val api: String
        // A non-null cid adds the cid parameter and also switches to the per-circle endpoint. A
        // null queries the general square without any cid.
        if (cid != null) {
            httpParams.put("cid", cid)
            api = "SelfCircle/CircleUserSquare"
        } else {
            api = "SelfCircle/CircleSquare"
        }
        EasyHttp.get(api).params(httpParams).execute(simpleCallBack)
    }
}
