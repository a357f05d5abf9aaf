package com.elsanex.toyo.function.old.cpinvite

import com.zhouyou.http.b
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class InviteModel : BaseModel(){

    /**
     * Every call reads the token from TokenManager at call time, so a token changed after login is
     * picked up without rebuilding the model.
     */
    fun fetchInvitations(parkId: String, page: Int, sex: String, uptime: String, easyCallBack: EasyCallBack<String>) {
        b.e("cp/Invitation ").c("park_id", parkId).c("token", TokenManager.getInstance().getToken())
                .c("page", page.toString()).c("sex", sex).c("uptime", uptime).a(easyCallBack)

    }

    fun closeInvite(parkId: String,tid: String?,easyCallBack: EasyCallBack<String>) {
        b.e("cp/InviteClose").c("park_id", parkId).c("tid", tid).c("park_id", parkId).c("token", TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

    fun refreshInvite(tinviteid: String?,easyCallBack: EasyCallBack<String>) {
        b.e("cp/RefreshInvita").c("tid", tinviteid).c("token",TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

    fun acceptInvite(parkId: String,tid: String?,uid: String?,status: String,easyCallBack: EasyCallBack<String>) {
        b.e("cp/Accept").c("park_id", parkId).c("status", status).c("tid", tid).c("uid", uid).c("token", TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

    fun fetchMyInvites(page: Int,easyCallBack: EasyCallBack<String>) {
        b.e("cp/MyInvita").c("page", page.toString()).c("token",TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

    /**
     * The endpoint path comes from the caller, so this one method serves any endpoint taking
     * park_id, tid and page.
     */
    fun requestInviteUrl(parkId: String,url: String,tid: String?,page: Int,easyCallBack: EasyCallBack<String>) {
        b.e(url).c("park_id", parkId).c("tid", tid).c("page", page.toString()).c("token",TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

    fun deleteInvite(tinviteid: String?,cpuid: String?,easyCallBack: EasyCallBack<String>){
        b.e("cp/DelInvita").c("cp_uid", cpuid).c("tid", tinviteid).c("token",TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

    fun chatInvite(parkId: String,tid: String,cpid: String,easyCallBack: EasyCallBack<String>) {
        b.e("cp/InviteChat").c("park_id", parkId).c("uid", cpid).c("tid", tid).c("token",TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

    fun checkRelease(parkId: String, easyCallBack: EasyCallBack<String>) {
        // type is always sent as "2" from here; callers cannot choose it.
        b.e("walk/checkRelease").c("park_id", parkId).c("type", "2").c("token",TokenManager.getInstance().getToken())
                .a(easyCallBack)
    }

}
