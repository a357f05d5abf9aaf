package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class CpApiModel : BaseModel() {
    fun getEventMenu(secid:String,callBack: EasyCallBack<String>){
        // Appends secid to the string given to b, so each secid gets its own value. The other
        // FIRSTREMOTE calls here pass a fixed string.
        EasyHttp.e("bailin/EventMenu")
            .c("secid",secid)
            .a(CacheMode.FIRSTREMOTE)
            .b("bailin/EventMenu"+secid)
            .a(callBack)
    }
    fun selectCp(uid:String,callBack: EasyCallBack<String>){
        // Every CpDraw call here sends type "1" except deleteCpDrawMate, which takes it from
        // matchType.
        EasyHttp.f("CpDraw/Optional")
            .c("token", TokenManager.getInstance().token)
            .c("cp_uid",uid)
            .c("type","1")
            .a(callBack)
    }

    fun refuseCp(uid:String,callBack: EasyCallBack<String>){
        EasyHttp.f("CpDraw/refuse")
            .c("token", TokenManager.getInstance().token)
            .c("cp_uid",uid)
            .c("type","1")
            .a(callBack)
    }

    fun sendGreet(uid:String,callBack: EasyCallBack<String>){
        EasyHttp.f("CpDraw/toGreet")
            .c("token", TokenManager.getInstance().token)
            .c("cp_uid",uid)
            .c("type","1")
            .a(callBack)
    }

    fun sendWhisper(uid:String,callBack: EasyCallBack<String>){
        EasyHttp.f("CpDraw/toWhisper")
            .c("token", TokenManager.getInstance().token)
            .c("cp_uid",uid)
            .c("type","1")
            .a(callBack)
    }
    //写信等内容的清除用的
    fun deleteWhisper(cid:String,callBack: EasyCallBack<String>){
        // cid is sent under the key "cp_uid", the same key sendWhisper uses for its uid.
        EasyHttp.e("CpDraw/delWhisper")
            .c("cp_uid",cid)
            .c("type","1")
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }
    //写信等内容的清除用的
    fun deleteGreet(cid:String,callBack: EasyCallBack<String>){
        EasyHttp.e("CpDraw/delGreet")
            .c("cp_uid",cid)
            .c("type","1")
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }
    fun accedeTheme(eventid:String,callBack: EasyCallBack<String>){
        EasyHttp.e("cp/themeAcceding")
            .c("eventid",eventid)
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }
    fun getMoreList(page: Int, listType: String, callBack: SimpleCallBack<String>){
        // page becomes a decimal string, for example 3 becomes "3". The other paged calls do the
        // same.
        EasyHttp.e("CpDraw/moreList")
            .c("page", "" + page)
            .c("token", TokenManager.getInstance().token)
            .c("list_type", listType)
            .c("type", "1")
            .a(callBack)
    }
    fun getBannerList(callBack: SimpleCallBack<String>) {
        // The string given to b does not include uid, so it is the same whatever uid is sent.
        // getNewMenu does the same.
        EasyHttp.e("banner/bannerlist")
            .c("tagid", "7899")
            .a(CacheMode.FIRSTREMOTE)
            .b("banner/bannerlist")
            .c("uid", UserManager.getInstance().uid)
            .a(callBack)
    }
    fun getNewMenu(callBack: SimpleCallBack<String>) {
        EasyHttp.e("bailin/newMenu")
            .c("tagid", "7899")
            .a(CacheMode.FIRSTREMOTE)
            .b("bailin/newMenu")
            .c("uid", UserManager.getInstance().uid)
            .a(callBack)
    }
    fun getMessages(page: Int, typeId: String, callBack: EasyCallBack<String>){
        EasyHttp.e("message/message")
            .c("page", "" + page)
            .c("type_id", typeId)
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }

    fun getCpList(callBack: EasyCallBack<String>){
        EasyHttp.e("CpDraw/cplist")
            .c("token", TokenManager.getInstance().token)
            .c("type", "1")
            .a(callBack)
    }
    fun deleteCpDrawMate(cid:String,mateId:String,matchType:String,callBack: EasyCallBack<String>){
        EasyHttp.e("CpDraw/delMate")
            .c("cp_uid",cid)
            .c("mate_id",mateId)
            .c("type",matchType)
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }
    fun saveMessageStatus(messageId:String?,callBack: EasyCallBack<String>){
        EasyHttp.e("message/saveMsgStatus")
            .c("message_id",messageId)
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }
    // recommend : recommend    cp推荐
    fun getRecommend(page: Int,callBack: EasyCallBack<String>){
        EasyHttp.e("recommend/recommend")
            .c("page",page.toString())
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
    fun addRecommendLog(cpUid:String,callBack: EasyCallBack<String>){
        EasyHttp.e(" recommend/addRecommendLog")
            .c("token",TokenManager.getInstance().token)
            .c("cp_uid",cpUid)
            .a(callBack)
    }
    // cp支持的类型
    fun getFavorType(callBack: EasyCallBack<String>){
        // Takes no parameters, so one fixed string is passed to b for all users.
        EasyHttp.e("cp/getFavorType")
            .a(CacheMode.FIRSTREMOTE)
            .b("cp/getFavorType")
            .a(callBack)
    }
    //获取cp活动
    fun getCpThemeEvents(page:Int,threeid:String,callBack: EasyCallBack<String>){
        EasyHttp.e("themes/cpThemeEvent")
            .c("threeid",threeid)
            .c("page",""+page)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }

    //获取主题活动
    fun getCityThemeEvents(page:Int,city:String?,callBack: EasyCallBack<String>){
        // Same endpoint as getCpThemeEvents, but filtered by city instead of threeid, with pageNum
        // fixed at "10". city may be null.
        EasyHttp.e("themes/cpThemeEvent")
            .c("city",city)
            .c("page",""+page)
            .c("pageNum","10")
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
    //成功列表
    fun getCpSuccessList(page:Int,callBack: SimpleCallBack<String>){
        EasyHttp.e("themes/CPSuccessList")
            .c("page",""+page)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }

    fun getVipCpList(page:Int,callBack: SimpleCallBack<String>){
        // Identifies the user by uid rather than by token.
        EasyHttp.e("cp/VIPcpList")
            .c("page",""+page)
            .c("uid", UserManager.getInstance().uid)
            .a(callBack)
    }
    //开启服务
    fun joinCp(callBack: EasyCallBack<String>) {
        EasyHttp.e("cp/joincp")
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }
    //取消配对的内容
    fun deleteMateById(mateId:String,callBack: SimpleCallBack<String>) {
        // Sends only mate_id and no token, unlike deleteCpMate.
        EasyHttp.e("cp/del_mate")
            .c("mate_id", mateId)
            .a(callBack)
    }
    //取消配对的内容
    fun deleteCpMate(matchId:String?, cpUid:String?, tid:String?, callBack: EasyCallBack<String>) {
        // tid is sent under the key "type". All three ids may be null.
        EasyHttp.e("cp/delMate")
            .c("mate_id", matchId)
            .c("cp_uid",cpUid)
            .c("type",tid)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }

    //取消配对的内容
    fun deleteInvitation(tid:String?, cpUid:String?, callBack: EasyCallBack<String>) {
        // Here tid is sent under "tid", while deleteCpMate sends its tid under "type".
        EasyHttp.e("cp/DelInvita")
            .c("cp_uid",cpUid)
            .c("tid",tid)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
}
