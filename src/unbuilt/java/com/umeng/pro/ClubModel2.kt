package com.umeng.pro

import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Each request reads the token from TokenManager when it is built, so a token replaced after this
 * model was created is still the one sent.
 */
class ClubModel2 : BaseModel() {
    fun getUserDetails(easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("TuoDan/checkUserDetails")
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    fun updateClubAvatar(
        avatarUrl: String,
        easyCallBack: EasyCallBack<String>,
    ) {
        com.zhouyou.http.b.e("TuoDan/ClubAvatar")
            .c("token", TokenManager.getInstance().token)
            .c("avatar", avatarUrl)
            .a(easyCallBack)
    }

    fun abortClub(
        gid: String,
        easyCallBack: EasyCallBack<String>,
    ) {
        com.zhouyou.http.b.e("TuoDan/AbortClub")
            .c("token", TokenManager.getInstance().token)
            .c("gid", gid)
            .a(easyCallBack)
    }

    fun getClubInfo(easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("TuoDan/ClubInfo")
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    fun getClubEventList(
        gid: String,
        page: Int,
        easyCallBack: EasyCallBack<String>,
    ) {
        // The page number is sent as its decimal text, for example 3 becomes "3". No range check
        // is done, so zero or negative pages go out unchanged.
        com.zhouyou.http.b.e("TuoDan/ClubEventList")
            .c("page", page.toString())
            .c("gid", gid)
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    fun getClubUserList(
        gid: String,
        page: Int,
        easyCallBack: EasyCallBack<String>,
    ) {
        // This takes the same page, gid and token parameters as getClubEventList and differs only
        // in endpoint.
        com.zhouyou.http.b.e("TuoDan/ClubUserList")
            .c("page", page.toString())
            .c("gid", gid)
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }
}
