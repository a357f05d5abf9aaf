package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils

/**
 * Each request reads the token when it is built, so a token changed between calls is picked up.
 */
class CpDataModel: BaseModel() {

    fun fetchEvents(page:Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("bailin/eventlists")
            .params("page", page.toString())
            .params("threeid", "31")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun fetchNearby(page: Int, easyCallBack: EasyCallBack<String>) {
        val baiduMap = BDMapLocation.getInstance(Utils.getApp())
        // The location is read at call time, so each page sends the coordinates current when it is
        // requested.
        val location = baiduMap.location
        EasyHttp.get("cp/nearby")
            .params("page", page.toString())
            .params("latitude", location.latitude.toString())
            .params("longitude", location.longitude.toString())
            .params("token", TokenManager.getInstance().token)
            .params("pageNum", "20")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("cp/nearby$page")
            .execute(easyCallBack)
    }

    /**
     * Same endpoint as fetchEvents, but with a different threeid and an extra secid.
     */
    fun fetchEventsBySection(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("bailin/eventlists")
            .params("page", page.toString())
            .params("secid","1")
            .params("threeid", "20")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * A null s is passed through as the tuid value without a check.
     */
    fun fetchNearLog(s: String?, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/NearLog")
            .params("tuid", s)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun fetchAngleCaption(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/angle_caption")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun fetchUpMatchNearby(s:String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/UpMatchNearby")
            .params("sex", s)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
