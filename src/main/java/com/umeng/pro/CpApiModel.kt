/*
 * Wraps the CP HTTP endpoints. Each method builds one EasyHttp GET or POST, adds its query
 * parameters and passes the raw String response straight to the caller's callback, with no parsing
 * or stored state in this class. Most calls read the token from TokenManager at the moment they
 * run, so a request sends whatever token is held at that time. Only four lookups (the event menu,
 * banners, the new menu and the favor types) set FIRSTREMOTE caching, and each stores its result
 * under the cache key it is given. The calls need no set order; all meaning of the id and type
 * strings is left to the server.
 */
package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.callback.SimpleCallBack

class CpApiModel : BaseModel() {
    /**
     * Sends no token, so the menu request is built the same way whether or not a user is logged
     * in.
     */
    fun getEventMenu(secid:String,callBack: EasyCallBack<String>){
        // Appends secid to the cache key, so each secid gets its own value. The other
        // FIRSTREMOTE calls here pass a fixed string.
        EasyHttp.get("bailin/EventMenu")
            .params("secid",secid)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/EventMenu"+secid)
            .execute(callBack)
    }
    /**
     * selectCp, refuseCp, sendGreet and sendWhisper differ only in endpoint: each POSTs the
     * current token, the other user's id as cp_uid and a fixed type of "1".
     */
    fun selectCp(uid:String,callBack: EasyCallBack<String>){
        EasyHttp.post("CpDraw/Optional")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid",uid)
            .params("type","1")
            .execute(callBack)
    }

    fun refuseCp(uid:String,callBack: EasyCallBack<String>){
        EasyHttp.post("CpDraw/refuse")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid",uid)
            .params("type","1")
            .execute(callBack)
    }

    fun sendGreet(uid:String,callBack: EasyCallBack<String>){
        EasyHttp.post("CpDraw/toGreet")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid",uid)
            .params("type","1")
            .execute(callBack)
    }

    fun sendWhisper(uid:String,callBack: EasyCallBack<String>){
        EasyHttp.post("CpDraw/toWhisper")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid",uid)
            .params("type","1")
            .execute(callBack)
    }
    //写信等内容的清除用的
    fun deleteWhisper(cid:String,callBack: EasyCallBack<String>){
        // Unlike sendWhisper this is a GET, and cid goes out under the same cp_uid key that
        // sendWhisper uses for its uid.
        EasyHttp.get("CpDraw/delWhisper")
            .params("cp_uid",cid)
            .params("type","1")
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }
    //写信等内容的清除用的
    fun deleteGreet(cid:String,callBack: EasyCallBack<String>){
        // Mirrors deleteWhisper against the delGreet endpoint, with the same cp_uid, fixed type
        // "1" and token.
        EasyHttp.get("CpDraw/delGreet")
            .params("cp_uid",cid)
            .params("type","1")
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }
    /**
     * Sends the event id with the token; no type or page is attached.
     */
    fun accedeTheme(eventid:String,callBack: EasyCallBack<String>){
        EasyHttp.get("cp/themeAcceding")
            .params("eventid",eventid)
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }
    /**
     * page is turned into text by joining it to an empty string, so page 3 is sent as "3". No
     * range check is made, so 0 or a negative page reaches the server unchanged.
     */
    fun getMoreList(page: Int, listType: String, callBack: SimpleCallBack<String>){
        EasyHttp.get("CpDraw/moreList")
            .params("page", "" + page)
            .params("token", TokenManager.getInstance().token)
            .params("list_type", listType)
            .params("type", "1")
            .execute(callBack)
    }
    fun getBannerList(callBack: SimpleCallBack<String>) {
        // The cache key does not include uid, so it is the same whatever uid is sent.
        // getNewMenu does the same.
        EasyHttp.get("banner/bannerlist")
            .params("tagid", "7899")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("banner/bannerlist")
            .params("uid", UserManager.getInstance().uid)
            .execute(callBack)
    }
    fun getNewMenu(callBack: SimpleCallBack<String>) {
        EasyHttp.get("bailin/newMenu")
            .params("tagid", "7899")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/newMenu")
            .params("uid", UserManager.getInstance().uid)
            .execute(callBack)
    }
    /**
     * typeId is forwarded as given, so the server's filtering depends on the exact string the
     * caller passes.
     */
    fun getMessages(page: Int, typeId: String, callBack: EasyCallBack<String>){
        EasyHttp.get("message/message")
            .params("page", "" + page)
            .params("type_id", typeId)
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }

    /**
     * Has no page parameter, so the whole list comes back in one response.
     */
    fun getCpList(callBack: EasyCallBack<String>){
        EasyHttp.get("CpDraw/cplist")
            .params("token", TokenManager.getInstance().token)
            .params("type", "1")
            .execute(callBack)
    }
    /**
     * Unlike the other CpDraw calls, type is not fixed to "1" but is taken from matchType.
     */
    fun deleteCpDrawMate(cid:String,mateId:String,matchType:String,callBack: EasyCallBack<String>){
        EasyHttp.get("CpDraw/delMate")
            .params("cp_uid",cid)
            .params("mate_id",mateId)
            .params("type",matchType)
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }
    fun saveMessageStatus(messageId:String?,callBack: EasyCallBack<String>){
        EasyHttp.get("message/saveMsgStatus")
            .params("message_id",messageId)
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }
    // recommend : recommend    cp推荐
    fun getRecommend(page: Int,callBack: EasyCallBack<String>){
        // page.toString() gives the same text as the "" + page form used elsewhere, e.g. 2 becomes
        // "2".
        EasyHttp.get("recommend/recommend")
            .params("page",page.toString())
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
    /**
     * Records a recommendation entry for cpUid under the current token.
     */
    fun addRecommendLog(cpUid:String,callBack: EasyCallBack<String>){
        EasyHttp.get("recommend/addRecommendLog")
            .params("token",TokenManager.getInstance().token)
            .params("cp_uid",cpUid)
            .execute(callBack)
    }
    // cp支持的类型
    fun getFavorType(callBack: EasyCallBack<String>){
        // Takes no parameters, so one fixed cache key serves all users.
        EasyHttp.get("cp/getFavorType")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("cp/getFavorType")
            .execute(callBack)
    }
    //获取cp活动
    fun getCpThemeEvents(page:Int,threeid:String,callBack: EasyCallBack<String>){
        // Shares the themes/cpThemeEvent endpoint with getCityThemeEvents. This call filters by
        // threeid and sends no pageNum.
        EasyHttp.get("themes/cpThemeEvent")
            .params("threeid",threeid)
            .params("page",""+page)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }

    //获取主题活动
    fun getCityThemeEvents(page:Int,city:String?,callBack: EasyCallBack<String>){
        // Same endpoint as getCpThemeEvents, but it filters by city and fixes pageNum at "10" per
        // page.
        EasyHttp.get("themes/cpThemeEvent")
            .params("city",city)
            .params("page",""+page)
            .params("pageNum","10")
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
    //成功列表
    fun getCpSuccessList(page:Int,callBack: SimpleCallBack<String>){
        // Paged only by page plus the token.
        EasyHttp.get("themes/CPSuccessList")
            .params("page",""+page)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }

    fun getVipCpList(page:Int,callBack: SimpleCallBack<String>){
        // Identifies the user by the UserManager uid rather than by a token.
        EasyHttp.get("cp/VIPcpList")
            .params("page",""+page)
            .params("uid", UserManager.getInstance().uid)
            .execute(callBack)
    }
    //开启服务
    fun joinCp(callBack: EasyCallBack<String>) {
        // Sends only the token.
        EasyHttp.get("cp/joincp")
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }
    //取消配对的内容
    fun deleteMateById(mateId:String,callBack: SimpleCallBack<String>) {
        // Sends only mate_id, with neither a token nor a uid.
        EasyHttp.get("cp/del_mate")
            .params("mate_id", mateId)
            .execute(callBack)
    }
    //取消配对的内容
    fun deleteCpMate(matchId:String?, cpUid:String?, tid:String?, callBack: EasyCallBack<String>) {
        // Targets cp/delMate, not the CpDraw/delMate endpoint used by deleteCpDrawMate. Here tid
        // is sent as the type value.
        EasyHttp.get("cp/delMate")
            .params("mate_id", matchId)
            .params("cp_uid",cpUid)
            .params("type",tid)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }

    //取消配对的内容
    fun deleteInvitation(tid:String?, cpUid:String?, callBack: EasyCallBack<String>) {
        // Sends tid under its own "tid" key, whereas deleteCpMate sends it as "type".
        EasyHttp.get("cp/DelInvita")
            .params("cp_uid",cpUid)
            .params("tid",tid)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
}
