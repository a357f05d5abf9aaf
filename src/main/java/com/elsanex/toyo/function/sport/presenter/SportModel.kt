/*
 * Each method builds one EasyHttp GET or POST to a relative route and adds its parameters as
 * strings. It then hands the caller's EasyCallBack to execute; no answer is parsed here. Nullable
 * ids are sent as an empty string rather than left out. The three music routes (getMusicTypes,
 * getMusicTypeInfo, getMusicList) are the only requests that send no token.
 */
package com.elsanex.toyo.function.sport.presenter

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * The backend routes of the sport screens: recorded sports and their certificates, the 徒遇 list
 * of hikers, hiking music, treasure hunts and medals. Every request carries the user's token.
 */
class SportModel : BaseModel() {

    /** 上报运动记录 */
    fun uploadLog(eventId: String?, sportType: Int, distance: String, duration: String, startTime: Long,
                  altitude: String, circleId: String?, easyCallBack: EasyCallBack<String>) {
        // startTime is in milliseconds and is sent in whole seconds by integer division:
        // 1700000000123 becomes "1700000000".
        EasyHttp.post("TuBu/uploadLog")
            .params("event_id", eventId ?: "")
            .params("type", sportType.toString())
            .params("distance", distance)
            .params("duration", duration)
            .params("start_time", (startTime / 1000).toString())
            .params("altitude", altitude)
            .params("circle_id", circleId ?: "")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** 上传徒步证书 */
    fun getMedal(eventId: String?, parkId: String?, sportType: Int, img: String, circleId: String?,
                 easyCallBack: EasyCallBack<String>) {
        // img is the url of the certificate image; SportPresenter.uploadMedal passes the url
        // returned by the file upload.
        EasyHttp.post("TuBu/getMedal")
            .params("event_id", eventId ?: "")
            .params("park_id", parkId ?: "")
            .params("type", sportType.toString())
            .params("img", img)
            .params("circle_id", circleId ?: "")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * The page is 1-based; MedalPresenter resets it to 1 on a refresh.
     */
    fun getMedals(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("game/MedalList")
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * The id may be empty when the medal has none, because MedalPresenter sends "" in that case.
     */
    fun delMedal(id: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("game/delmedal")
            .params("id", id)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** 徒遇列表 */
    fun getLocusUsers(page: Int, easyCallBack: EasyCallBack<String>) {
        // A GET with the page number; the answer is a page of hikers.
        EasyHttp.get("TuBuLocus/locusUserList")
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** 上传位置信息 */
    fun upLocation(longitude: String, latitude: String, location: String, easyCallBack: EasyCallBack<String>) {
        // The coordinates are sent exactly as the caller formatted them, together with the place
        // name.
        EasyHttp.post("TuBuLocus/upLocation")
            .params("longitude", longitude)
            .params("latitude", latitude)
            .params("location", location)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** 修改自己在列表中的位置名称 */
    fun changeLocus(location: String, easyCallBack: EasyCallBack<String>) {
        // Only the new place name is sent; the token carries who is changing it.
        EasyHttp.post("TuBuLocus/changeLocus")
            .params("location", location)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** 开启或关闭徒遇列表 */
    fun locusSwitch(open: Boolean, easyCallBack: EasyCallBack<String>) {
        // The status is "1" to join the list and "0" to leave it.
        EasyHttp.post("TuBuLocus/locusSwitch")
            .params("status", if (open) "1" else "0")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun getMusicTypes(page: Int, easyCallBack: EasyCallBack<String>) {
        // A GET with the page number and no token.
        EasyHttp.get("TuBuCircle/getMusicType")
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    fun getMusicTypeInfo(typeId: String, easyCallBack: EasyCallBack<String>) {
        // type_id is the TuYuMusic kind to describe; no token is sent.
        EasyHttp.get("TuBuCircle/getTypeInfo")
            .params("type_id", typeId)
            .execute(easyCallBack)
    }

    fun getMusicList(page: Int, typeId: String, easyCallBack: EasyCallBack<String>) {
        // The same type_id selects whose songs are paged; no token is sent.
        EasyHttp.get("TuBuCircle/getMusicList")
            .params("type_id", typeId)
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    /** 寻宝题目 */
    fun getTreasureQuestion(eventId: String?, treasureHuntId: Int, easyCallBack: EasyCallBack<String>) {
        // The treasure point's integer id is sent as text in xunbao_id; a null event id goes as
        // "".
        EasyHttp.get("game/xunbao_info")
            .params("event_id", eventId ?: "")
            .params("xunbao_id", treasureHuntId.toString())
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun submitAnswer(eventId: String, answer: String, easyCallBack: EasyCallBack<String>) {
        // The chosen answer is sent exactly as given, with a non-null event id.
        EasyHttp.post("game/submit_answer")
            .params("event_id", eventId)
            .params("answer", answer)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** 打卡脱单 */
    fun punch(parkId: String?, easyCallBack: EasyCallBack<String>) {
        // A GET, unlike the other write-like calls, with park_id empty when the park is null.
        EasyHttp.get("walk/Punch")
            .params("park_id", parkId ?: "")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** A page of the sport community's members (TuBu/CommunityUserList). */
    fun getCommunityMembers(communityId: Int, page: Int, easyCallBack: EasyCallBack<String>) {
        // The community id and page are sent as text, along with the token.
        EasyHttp.get("TuBu/CommunityUserList")
            .params("community_id", communityId.toString())
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
