package com.umeng.pro

import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Every request reads the current token from TokenManager at call time, not at construction.
 */
class EventApiModel : BaseModel() {


    /**
     * Page numbers are sent as decimal strings.
     */
    fun getCompanionList(page: Int, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("walk/getCompanion")
                .c("page", page.toString())
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    /**
     * secId is sent under "secid" and thirdId under "threeid".
     */
    fun getBailinEvents(secId: String, thirdId: String, page: Int, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("bailin/eventlists")
                .c("page", page.toString())
                .c("secid", secId)
                .c("threeid", thirdId)
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)

    }

    fun getIndexEventList(page: Int, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("EventWall/IndexEventList")
                .c("page", page.toString())
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    fun getParkEvents(parkId: String, threeid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("walk/parkevent")
                .c("park_id", parkId)
                .c("threeid", threeid)
                .c("page", page.toString())
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    fun getIndexNews(page: Int, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("news/getIndexNews")
                .c("page", page.toString())
                .c("pid", "8146")
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }


    fun getEventList(type: Int, page: Int, easyCallBack: EasyCallBack<String>) {
        // Only type 13 goes to the partner endpoint. Type 12 and every other value use
        // EventWall/EventList.
        val url: String = when (type) {
            12 -> "EventWall/EventList"
            13 -> "partner/EventList"
            else -> "EventWall/EventList"
        }

        com.zhouyou.http.b.e(url)
                .c("token", TokenManager.getInstance().token)
                .c("page", page.toString()).a(easyCallBack)
    }
}
