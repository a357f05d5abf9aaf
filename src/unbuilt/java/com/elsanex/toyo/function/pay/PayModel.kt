package com.elsanex.toyo.function.pay

import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager

class PayModel : BaseModel() {

    override fun onDestroy() {
    }

    fun getUserVipInfo(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.post("ClubVip/UserClubVip")
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }

    fun getClubApplyLog(infoType: String, page: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.post("ClubVip/clubApplyLog")
            .params("type", infoType)
            .params("page", page)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }

    fun getClubVipText(type: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.post("ClubVip/clubvipText")
            .params("type", type)
            .execute(simpleCallBack)
    }

    fun getCpUserStatus(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.post("ClubVip/getIsCpUser")
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }

    fun applyClub(type: String, content: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.post("ClubVip/clubApply")
            .params("token", TokenManager.getInstance().token)
            .params("content",content)
            .params("type", type)
            .execute(simpleCallBack)
    }

    fun getClubRecommendLog(page: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.post("ClubVip/clubRecommendLog")
            .params("page", page)
            .params("pageNum", "10")
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }
}
