/*
 * Sends the circle, square, invite and blacklist API requests. Each method builds one EasyHttp
 * request for a relative path. It reads the current token from the TokenManager singleton at that
 * call, so a token change applies to the next request. It adds the method's arguments as params,
 * with Int values sent as decimal strings. It then calls execute with the caller's
 * EasyCallBack<String>, which receives the raw string result. No method keeps state or depends on
 * another having run first.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/*圈子api*/
class CircleModel2 : BaseModel() {

    /**
     * Paged member list for one circle; for example, page 2 and cid 15 go out as "2" and "15".
     */
    fun getCircleUsers(page: Int, cid: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("circle/GetCircleUser")
            .params("token", TokenManager.getInstance().getToken())
            .params("page", page.toString())
            .params("cid", cid.toString())
            .execute(easyCallBack)
    }

    /*圈子动态提示*/
    fun getCircleStatus(easyCallBack: EasyCallBack<String>) {
        // Sends only the token, so the result depends on whoever owns that token.
        EasyHttp.get("circle/getCircleStatus")
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    fun deleteComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        // Deletes and addComment use EasyHttp.post; the other requests here use EasyHttp.get.
        EasyHttp.post("circle/delSquareComment")
            .params("comment_id", commentId).params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    fun deleteMoment(tid: String, easyCallBack: EasyCallBack<String>) {
        // The moment is named by tid, the same key that getMomentDetail, getSquareComments and
        // addComment use.
        EasyHttp.post("circle/delSquare")
            .params("tid", tid).params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    fun getMomentDetail(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("circle/SquareShow")
            .params("tid", tid).params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    fun joinCircle(cids: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("circle/JoinCircle")
            .params("token", TokenManager.getInstance().getToken()).params("cids", cids)
            .execute(easyCallBack)
    }

    fun refreshFriends(tid: String, easyCallBack: EasyCallBack<String>) {
        // Uses the invite/ path rather than circle/, but still sends the moment's tid together
        // with the token.
        EasyHttp.get("invite/RefreshFriends")
            .params("token", TokenManager.getInstance().getToken()).params("tid", tid)
            .execute(easyCallBack)
    }

    fun markMessageRead(messageId: String, easyCallBack: EasyCallBack<String>) {
        // Marks one message by msg_id; markAllRead is the version with no id.
        EasyHttp.get("circle/updateMsgUnread")
            .params("msg_id", messageId).params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    /**
     * lastMomentId is sent under the key squareid, alongside page and cid.
     */
    fun getSquareMoments(cid: Int, lastMomentId: String, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("circle/square")
            .params("page", page.toString())
            .params("squareid", lastMomentId)
            .params("cid", cid.toString())
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    fun shieldContent(type: String, tid: String, easyCallBack: EasyCallBack<String>) {
        // The type string is forwarded unchanged, so its allowed values are set by the server and
        // not checked here.
        EasyHttp.get("circle/Shield")
            .params("type", type)
            .params("tid", tid)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    fun likeComment(tid: String, type: String, easyCallBack: EasyCallBack<String>) {
        // Same key pattern as shieldContent: tid plus an unchecked type string.
        EasyHttp.get("circle/likeSquareComment")
            .params("tid", tid)
            .params("type", type)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    fun getSquareComments(tid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("circle/SquareComment")
            .params("tid", tid)
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    /**
     * pid and img are the only nullable parameters in this class, and they are passed to params as
     * they are.
     */
    fun addComment(pid: String?, img: String?, tid: String, content: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("circle/addSquareComment")
            .params("pid", pid)
            .params("tid", tid)
            .params("img", img)
            .params("token", TokenManager.getInstance().getToken())
            .params("content", content)
            .execute(easyCallBack)
    }

    fun getSquareMessages(page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("circle/squareMsg")
            .params("token", TokenManager.getInstance().getToken())
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    fun markAllRead( easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("circle/updateAllUnread")
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    // 添加到黑名单
    fun blockUser(id: String, easyCallBack: EasyCallBack<String>) {
        // The user id is sent under the key tid, not under a user-specific name.
        EasyHttp.get("user/blackuser")
            .params("tid", id)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
}
