/*
 * Wraps the course detail, comment list, payment and comment-posting endpoints as GET requests
 * that carry the current token. The two read calls use network-first caching under keys built from
 * the event id, so a failed request can fall back to a stored copy. The pay and comment calls are
 * never cached.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class EventJudgeModel : BaseModel() {
    fun getCourseDetails(eventId: String?,easyCallBack: EasyCallBack<String>) {
        // The key appends eventId directly, so "12" gives "bailin/courseDetails12", and a null id
        // becomes the text "null".
        EasyHttp.get("bailin/courseDetails")
            .params("eventid",eventId)
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/courseDetails$eventId")
            .execute(easyCallBack)
    }

    /**
     * Same pattern, with page added to the last string, so each page of one event gets its own value.
     */
    fun getJudgeList(eventId: String?,page: String,easyCallBack: EasyCallBack<String>) {
        // For eventId "12" and page "3", the key is "bailin/JudgaList12_3".
        EasyHttp.get("bailin/JudgaList")
            .params("eventid",eventId)
            .params("page",page)
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/JudgaList${eventId}_$page")
            .execute(easyCallBack)
    }

    override fun onDestroy() {
    }

    //报名支付
    fun doPay(eventId: String?, name: String?, easyCallBack: EasyCallBack<String>) {

        // No cache mode is set, so each payment request goes to the server.
        EasyHttp.get("pay/dopay")
            .params("eventid",eventId)
            .params("name",name)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    //添加评论
    fun addJudge(eventId: String?, content: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("bailin/AddJudga")
            .params("eventid",eventId)
            .params("content",content)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
