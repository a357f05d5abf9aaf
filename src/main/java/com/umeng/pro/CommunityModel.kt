/*
 * Groups the community calls the app makes: reading community info, joining and leaving, the
 * search history, a user's data card, and setting the community avatar. No method returns anything
 * or keeps state. The outcome reaches the caller only through the EasyCallBack it passes. The
 * token is read from TokenManager on each call, so a changed token applies from the next request
 * on.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Every request names a Community/ path, adds the token, and hands the callback to execute. The raw
 * string result goes to that callback.
 */
class CommunityModel: BaseModel() {



    fun fetchCommunityInfo(easyCallBack: EasyCallBack<String>)
    {
        EasyHttp.get("Community/info")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
    fun joinCommunity(easyCallBack: EasyCallBack<String>)
    {
        EasyHttp.get("Community/joinCommunity")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
    fun abortCommunity(easyCallBack: EasyCallBack<String>)
    {
        EasyHttp.get("Community/AbortCommunity")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun fetchHistorySearch(callBack: EasyCallBack<String>)
    {
        EasyHttp.get("Community/HistorySearch")
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }


    /**
     * tuid is sent as given next to the token, with no check for an empty value.
     */
    fun fetchUserDataCard(tuid: String, callBack: EasyCallBack<String>)
    {
        EasyHttp.get("Community/userDataCard")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", tuid)
            .execute(callBack)
    }

    /**
     * Only the url string goes out, as the avatar query parameter of a GET; this request sends no
     * image data.
     */
    fun updateCommunityAvatar(url: String, easyCallBack: EasyCallBack<String>)
    {
        EasyHttp.get("Community/CommunityAvatar")
            .params("token", TokenManager.getInstance().token)
            .params("avatar", url)
            .execute(easyCallBack)
    }

}
