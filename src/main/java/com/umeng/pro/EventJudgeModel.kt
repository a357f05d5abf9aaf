package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class EventJudgeModel : BaseModel() {
    fun getCourseDetails(eventId: String?,easyCallBack: EasyCallBack<String>) {
        // eventId is appended to the last string, so each event gets its own value; a null eventId
        // gives "bailin/courseDetailsnull".
        EasyHttp.e("bailin/courseDetails")
            .c("eventid",eventId)
            .c("token", TokenManager.getInstance().token)
            .a(CacheMode.FIRSTREMOTE)
            .b("bailin/courseDetails$eventId")
            .a(easyCallBack)
    }

    /**
     * Same pattern, but the last string leaves out page, so every page of one event shares it.
     */
    fun getJudgeList(eventId: String?,page: String,easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("bailin/JudgaList")
            .c("eventid",eventId)
            .c("page",page)
            .c("token", TokenManager.getInstance().token)
            .a(CacheMode.FIRSTREMOTE)
            .b("bailin/JudgaList$eventId")
            .a(easyCallBack)
    }

    /**
     * This model keeps no fields, so there is nothing to release.
     */
    override fun onDestroy() {
    }

    //报名支付
    fun doPay(eventId: String?, name: String?, easyCallBack: EasyCallBack<String>) {

        EasyHttp.e("pay/dopay")
            .c("eventid",eventId)
            .c("name",name)
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    //添加评论
    fun addJudge(eventId: String?, content: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("bailin/AddJudga")
            .c("eventid",eventId)
            .c("content",content)
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }
}
