package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * The self-promotion (自选推荐) moments: post one with a picture or video, list my promoted ones
 * page by page, delete one. The YueBu counterparts of SquareModel's mode-2 endpoints.
 */
class SquareModel2 : BaseModel() {

    fun insertSquare(content: String, type: Int, image: String, video: String, callBack: SimpleCallBack<String>) {
        EasyHttp.post("YueBu/insertSquare")
            .params("token", TokenManager.getInstance().token)
            .params("subject", content)
            .params("type", type.toString())
            .params("img", image)
            .params("video", video)
            .execute(callBack)
    }

    fun mySquare(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("YueBu/mySquare")
            .params("token", TokenManager.getInstance().token)
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    fun delSquare(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("YueBu/delSquare")
            .params("token", TokenManager.getInstance().token)
            .params("tid", tid)
            .execute(easyCallBack)
    }
}
