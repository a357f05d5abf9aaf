package com.elsanex.toyo.function.pay

import com.umeng.pro.SimpleCallBack
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager

class PayModel : BaseModel() {

    override fun onDestroy() {
    }

    fun getUserVipInfo(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.f("ClubVip/UserClubVip")
            .c("token", TokenManager.getInstance().token)
            .a(simpleCallBack)
    }

    fun getClubApplyLog(infoType: String, page: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.f("ClubVip/clubApplyLog")
            .c("type", infoType)
            .c("page", page)
            .c("token", TokenManager.getInstance().token)
            .a(simpleCallBack)
    }

    fun getClubVipText(type: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.f("ClubVip/clubvipText")
            .c("type", type)
            .a(simpleCallBack)
    }

    fun getCpUserStatus(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.f("ClubVip/getIsCpUser")
            .c("token", TokenManager.getInstance().token)
            .a(simpleCallBack)
    }

    fun applyClub(type: String, content: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.f("ClubVip/clubApply")
            .c("token", TokenManager.getInstance().token)
            .c("content",content)
            .c("type", type)
            .a(simpleCallBack)
    }

    fun getClubRecommendLog(page: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.f("ClubVip/clubRecommendLog")
            .c("page", page)
            .c("pageNum", "10")
            .c("token", TokenManager.getInstance().token)
            .a(simpleCallBack)
    }
}
