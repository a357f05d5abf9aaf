package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.tools.app.TokenManager

class ParkModel : BaseModel() {

    /**
     * page is sent as its decimal string; type is passed through unchanged and no page size is
     * sent.
     */
    fun getPunchList(parkId: String, type: String, page: Int, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("walk/PunchList")
                .params("park_id", parkId)
                .params("token", TokenManager.getInstance().token)
                .params("type", type)
                .params("page", page.toString())
                .execute(easyCallBack)
    }

    /**
     * parkId may be null; it is handed to params as given.
     */
    fun getOneCommunityList(parkId: String?, page: Int, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("OneCommunity/OneCommunityList")
                .params("park_id", parkId)
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getOneCommunityShow(parkId: String, display: Int, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("OneCommunity/OneCommunityShow")
                .params("display", display.toString())
                .params("park_id", parkId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * Parks are looked up by city name rather than by an id.
     */
    fun getParkListByCity(cityName: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("walk/parklist")
                .params("city", cityName)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getPunchAvatar(parkId: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("walk/PunchAvatar")
                .params("park_id", parkId)
                .execute(easyCallBack)
    }

    fun getOneCommunityInfo(parkId: String?, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("OneCommunity/OneCommunityInfo")
                .params("park_id", parkId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getPunch(parkId: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("walk/Punch")
                .params("park_id", parkId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * Comments on a pid target; addParkComment is the park_id form of the same path.
     */
    fun addComment(mPid: String, content: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.post("walk/AddComment")
                .params("pid", mPid)
                .params("content", content)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getParkLevel(parkId: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.post("walk/level").params("park_id", parkId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun quitOneCommunity(parkId: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("OneCommunity/OutOneCommunity")
                .params("park_id", parkId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getCommentList(park_id: String, page: Int, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("walk/CommentList").params("park_id", park_id)
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * Unlike the other list calls, page arrives already as a string, and page size is fixed at 20
     * under the lowercase key pagenum.
     */
    fun getReplyList(commentId: String, page: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("walk/ReplyList").params("comment_id", commentId)
                .params("page", page)
                .params("pagenum", "20")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * payType is sent under pay_type; parkId may be null and is handed on as given.
     */
    fun payCommunityVip(parkId: String?, payType: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("OneCommunity/communityPayVip")
                .params("park_id", parkId)
                .params("pay_type", payType)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * Takes an EasyProgressCallBack rather than an EasyCallBack; commentId may be null and is
     * passed on as given.
     */
    fun deleteComment(commentId: String?, easyCallBack: EasyProgressCallBack<String?>) {
        EasyHttp.get("walk/delComment")
                .params("comment_id", commentId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun likeComment(commentId: String?, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.post("walk/CommentLike")
                .params("comment_id", commentId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * Shares the walk/AddComment path with addComment but sends park_id instead of pid; the two
     * keys must stay distinct.
     */
    fun addParkComment(parkId: String, content: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.post("walk/AddComment")
                .params("park_id", parkId)
                .params("content", content)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * Sends only the token, with no park or city.
     */
    fun getDefaultPark(easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("walk/defaultPark")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }
}
