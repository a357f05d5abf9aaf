/*
 * Sends the two live requests through EasyHttp and hands each raw answer string to the caller's
 * SimpleCallBack. One fetches a menu's lives page by page without a token, and the other looks up
 * one live's room by its id together with the user's token.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.API
import me.valmetor.base.tools.app.TokenManager

/** The lives: the list by menu (video/liveList) and one live's room (Vcloud/getRoomId). */
class LiveModel : BaseModel() {

    override fun onDestroy() {
    }

    /**
     * The page number is sent as text, for example page 2 as "2".
     */
    fun requestLiveList(menuId: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get(API.LIVE_LIST)
            .params("menu_id", menuId)
            .params("page", page.toString())
            .execute(simpleCallBack)
    }

    /**
     * The id goes out as the vid parameter without any check here.
     */
    fun requestRoomInfo(id: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get(API.LIVE_GET_ROOM)
            .params("vid", id)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }
}
