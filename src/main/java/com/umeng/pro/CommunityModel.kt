package com.umeng.pro

import com.zhouyou.http.b
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Every request names a Community/ path, adds the token, and hands the callback to .a. The raw
 * string result goes to that callback.
 */
class CommunityModel: BaseModel() {



    fun fetchCommunityInfo(easyCallBack: EasyCallBack<String>)
    {
        // The token is read on each call, so a replaced token is used from the next request on.
        b.e("Community/info")
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }
    fun joinCommunity(easyCallBack: EasyCallBack<String>)
    {
        b.e("Community/joinCommunity")
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }
    fun abortCommunity(easyCallBack: EasyCallBack<String>)
    {
        b.e("Community/AbortCommunity")
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    fun fetchHistorySearch(callBack: EasyCallBack<String>)
    {
        b.e("Community/HistorySearch")
            .c("token", TokenManager.getInstance().token)
            .a(callBack)
    }


    fun fetchUserDataCard(tuid: String, callBack: EasyCallBack<String>)
    {
        // tuid is sent unchanged as the "tuid" field.
        b.e("Community/userDataCard")
            .c("token", TokenManager.getInstance().token)
            .c("tuid", tuid)
            .a(callBack)
    }

    fun updateCommunityAvatar(url: String, easyCallBack: EasyCallBack<String>)
    {
        // The url is sent unchanged as the "avatar" field.
        b.e("Community/CommunityAvatar")
            .c("token", TokenManager.getInstance().token)
            .c("avatar", url)
            .a(easyCallBack)
    }

}
