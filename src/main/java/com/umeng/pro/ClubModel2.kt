/*
 * Wraps club-related server requests: each method sends an EasyHttp GET to a path under TuoDan,
 * adds the token read from TokenManager at call time, and passes the raw string response to the
 * caller's EasyCallBack. The class keeps no state of its own, so its calls have no required order.
 */
package com.umeng.pro

import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.EasyHttp

class ClubModel2 : BaseModel() {
    /**
     * Sends only the token, with no other identifier.
     */
    fun getUserDetails(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuoDan/checkUserDetails")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun updateClubAvatar(
        avatarUrl: String,
        easyCallBack: EasyCallBack<String>,
    ) {
        EasyHttp.get("TuoDan/ClubAvatar")
            .params("token", TokenManager.getInstance().token)
            .params("avatar", avatarUrl)
            .execute(easyCallBack)
    }

    /**
     * The club id gid is passed through unchanged as a query parameter next to the token.
     */
    fun abortClub(
        gid: String,
        easyCallBack: EasyCallBack<String>,
    ) {
        EasyHttp.get("TuoDan/AbortClub")
            .params("token", TokenManager.getInstance().token)
            .params("gid", gid)
            .execute(easyCallBack)
    }

    fun getClubInfo(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuoDan/ClubInfo")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * page is turned into its decimal string because params takes strings, so 2 is sent as "2".
     */
    fun getClubEventList(
        gid: String,
        page: Int,
        easyCallBack: EasyCallBack<String>,
    ) {
        EasyHttp.get("TuoDan/ClubEventList")
            .params("page", page.toString())
            .params("gid", gid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * Takes the same parameters as getClubEventList and differs only in path.
     */
    fun getClubUserList(
        gid: String,
        page: Int,
        easyCallBack: EasyCallBack<String>,
    ) {
        EasyHttp.get("TuoDan/ClubUserList")
            .params("page", page.toString())
            .params("gid", gid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
