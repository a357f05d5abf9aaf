/*
 * Builds each invitation request as a GET through EasyHttp against a relative path, adds the token
 * currently held by TokenManager to every call, and hands the unparsed String response to the
 * caller's EasyCallBack. The class keeps no state, so calls are independent and can be made in any
 * order. The token is read at call time, so a request made after the token changes carries the new
 * one.
 */
package com.elsanex.toyo.function.old.cpinvite

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class InviteModel : BaseModel(){

    /**
     * page is sent as decimal text, so 2 becomes "2". sex and uptime are passed through unchanged.
     */
    fun fetchInvitations(parkId: String, page: Int, sex: String, uptime: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/Invitation").params("park_id", parkId).params("token", TokenManager.getInstance().getToken())
                .params("page", page.toString()).params("sex", sex).params("uptime", uptime).execute(easyCallBack)

    }

    fun closeInvite(parkId: String,tid: String?,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/InviteClose").params("park_id", parkId).params("tid", tid).params("park_id", parkId).params("token", TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

    fun refreshInvite(tinviteid: String?,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/RefreshInvita").params("tid", tinviteid).params("token",TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

    fun acceptInvite(parkId: String,tid: String?,uid: String?,status: String,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/Accept").params("park_id", parkId).params("status", status).params("tid", tid).params("uid", uid).params("token", TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

    fun fetchMyInvites(page: Int,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/MyInvita").params("page", page.toString()).params("token",TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

    /**
     * Unlike the other methods, the caller supplies the endpoint path, so one method can page
     * through any endpoint that takes park_id, tid and page.
     */
    fun requestInviteUrl(parkId: String,url: String,tid: String?,page: Int,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(url).params("park_id", parkId).params("tid", tid).params("page", page.toString()).params("token",TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

    /**
     * The invite author's id goes out as cp_uid, next to the invite's tid.
     */
    fun deleteInvite(tinviteid: String?,cpuid: String?,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("cp/DelInvita").params("cp_uid", cpuid).params("tid", tinviteid).params("token",TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

    fun chatInvite(parkId: String,tid: String,cpid: String,easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("cp/InviteChat").params("park_id", parkId).params("uid", cpid).params("tid", tid).params("token",TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

    /**
     * Hits a walk endpoint rather than a cp one, with type fixed to "2" on every call, so callers
     * cannot choose another type here.
     */
    fun checkRelease(parkId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("walk/checkRelease").params("park_id", parkId).params("type", "2").params("token",TokenManager.getInstance().getToken())
                .execute(easyCallBack)
    }

}
