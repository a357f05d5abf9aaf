package com.umeng.pro

import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.EasyHttp

/**
 * Every request reads the current token from TokenManager at call time, not at construction.
 */
class EventApiModel : BaseModel() {


    /**
     * Page numbers are sent as decimal strings.
     */
    fun getCompanionList(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("walk/getCompanion")
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * secId is sent under "secid" and thirdId under "threeid".
     */
    fun getBailinEvents(secId: String, thirdId: String, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("bailin/eventlists")
                .params("page", page.toString())
                .params("secid", secId)
                .params("threeid", thirdId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)

    }

    fun getIndexEventList(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("EventWall/IndexEventList")
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getParkEvents(parkId: String, threeid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("walk/parkevent")
                .params("park_id", parkId)
                .params("threeid", threeid)
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getIndexNews(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("news/getIndexNews")
                .params("page", page.toString())
                .params("pid", "8146")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }


    fun getEventList(type: Int, page: Int, easyCallBack: EasyCallBack<String>) {
        // Only type 13 goes to the partner endpoint. Type 12 and every other value use
        // EventWall/EventList.
        val url: String = when (type) {
            12 -> "EventWall/EventList"
            13 -> "partner/EventList"
            else -> "EventWall/EventList"
        }

        EasyHttp.get(url)
                .params("token", TokenManager.getInstance().token)
                .params("page", page.toString()).execute(easyCallBack)
    }
}
