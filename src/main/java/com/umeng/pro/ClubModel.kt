/*
 * Wraps club-related server endpoints as GET requests, each carrying the current token from
 * TokenManager and handing the raw string response to the caller's EasyCallBack. The methods share
 * no state and may be called in any order. The caller chooses the gid and page to send, and
 * results arrive only through the callback.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class ClubModel : BaseModel() {
    /**
     * Sends the gid together with the token, and sets no cache options.
     */
    fun refreshInfo(gid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("club/RefreshInfo")
            .params("token", TokenManager.getInstance().token)
            .params("gid",gid)
            .execute(easyCallBack)
    }

    //退出或者加入群聊  type = false 加入，type = true 退出
    fun quitOrJoinClub(type: Boolean,gid: String,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (type) "club/AbortClub" else "club/joinClub")
            .params("token", TokenManager.getInstance().token)
            .params("gid",gid)
            .execute(easyCallBack)
    }

    //获取群聊信息
    fun getClubInfo(easyCallBack: EasyCallBack<String>) {
        // Unlike the other calls here, no gid is sent, so the request carries only the token.
        EasyHttp.get("club/ClubInfo")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取群话题列表
     * type = 0 时请求 club/ClubEventList，否则请求 TuoDan/ClubEventList
     */
    fun getClubEventList(type: Int,gid: String,page: Int ,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (type == 0)"club/ClubEventList" else "TuoDan/ClubEventList")
            .params("page",page.toString())
            .params("gid",gid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取群成员列表
     */
    fun getClubUserList(gid: String, page: Int,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("club/ClubUserList")
            .params("page",page.toString())
            .params("gid",gid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
