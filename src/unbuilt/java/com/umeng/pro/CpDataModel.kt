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
        EasyHttp.e("bailin/eventlists")
            .c("page", page.toString())
            .c("threeid", "31")
            .c("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun fetchNearby(page: Int, easyCallBack: EasyCallBack<String>) {
        val baiduMap = BDMapLocation.getInstance(Utils.getApp())
        // The location is read at call time, so each page sends the coordinates current when it is
        // requested.
        val location = baiduMap.location
        EasyHttp.e("cp/nearby")
            .c("page", page.toString())
            .c("latitude", location.latitude.toString())
            .c("longitude", location.longitude.toString())
            .c("token", TokenManager.getInstance().token)
            .c("pageNum", "20")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .b("cp/nearby$page")
            .execute(easyCallBack)
    }

    /**
     * Same endpoint as fetchEvents, but with a different threeid and an extra secid.
     */
    fun fetchEventsBySection(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("bailin/eventlists")
            .c("page", page.toString())
            .c("secid","1")
            .c("threeid", "20")
            .c("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * A null s is passed through as the tuid value without a check.
     */
    fun fetchNearLog(s: String?, easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("cp/NearLog")
            .c("tuid", s)
            .c("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun fetchAngleCaption(easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("cp/angle_caption")
            .c("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun fetchUpMatchNearby(s:String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("cp/UpMatchNearby")
            .c("sex", s)
            .c("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
