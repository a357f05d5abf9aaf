package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Square相关的API请求Model
 */
class SquareApiModel : BaseModel() {
    
    /**
     * 获取Square列表
     */
    fun getSquareList(cid: String, type: Int, lastMomentId: String, page: Int,
                     easyCallBack: EasyCallBack<String>) {
        // The token is read when the request is built, so each request carries the current one.
        val params = HttpParams().apply {
            put("cid", cid)
            // Numbers are sent as strings, e.g. page 3 becomes "3".
            put("page", page.toString())       // 页数
            put("squareid", lastMomentId)      // 当前页最后的一条ID
            put("token", TokenManager.getInstance().getToken())
        }
        
        // Type 2 uses the same endpoint as the default but adds recommend=1. Type 3 switches to
        // the followed list. Any other type gets the plain square list.
        val api = when (type) {
            2 -> {
                params.put("recommend", "1")
                "TuBu/square"
            }
            3 -> {
                // 关注
                "TuBu/AttentionList"
            }
            else -> {
                "TuBu/square"
            }
        }
        
        EasyHttp.get(api)
            .params(params)
            .execute(easyCallBack)
    }
    
    /**
     * 标记动态收到的消息
     */
    fun markMessageRead(messageId: String, easyCallBack: EasyCallBack<String>) {
        // The message is identified only by msg_id; no square id is sent.
        EasyHttp.get("TuBu/updateMsgUnread")
            .params("msg_id", messageId)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    
    /**
     * 删除Square评论
     */
    fun deleteSquareComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("TuBu/delSquareComment")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    
    /**
     * 删除Square动态
     */
    fun deleteSquare(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("TuBu/delSquare")
            .params("tid", tid)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    
    /**
     * 获取Square动态详情
     */
    fun getSquareDetail(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBu/SquareShow")
            .params("tid", tid)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    
    /**
     * 更新朋友邀请
     */
    fun refreshFriends(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("invite/RefreshFriends")
            .params("token", TokenManager.getInstance().getToken())
            .params("tid", tid)
            .execute(easyCallBack)
    }
    
    /**
     * type and tid are passed through unchanged, with no check here.
     */
    fun setShield(type: String, tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBu/Shield")
            .params("type", type)
            .params("tid", tid)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    
    /**
     * 点赞Square评论
     */
    fun likeSquareComment(tid: String, type: String, easyCallBack: EasyCallBack<String>) {
        // tid here identifies the comment being liked, with type sent alongside.
        EasyHttp.get("TuBu/likeSquareComment")
            .params("tid", tid)
            .params("type", type)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }

    /**
     * 获取社区信息
     */
    fun getCommunityInfo(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Community/info")
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    
    /**
     * 获取Square评论列表
     */
    fun getSquareComments(tid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        // Comments are paged by page number alone, unlike the square list, which also sends the
        // last id.
        EasyHttp.get("TuBu/SquareComment")
            .params("tid", tid)
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    
    /**
     * 添加Square评论
     */
    fun addSquareComment(pid: String?, img: String?, tid: String, content: String,
                        easyCallBack: EasyCallBack<String>) {
        // pid and img are nullable and sent as given; tid and content are always required.
        EasyHttp.post("TuBu/addSquareComment")
            .params("pid", pid)
            .params("tid", tid)
            .params("img", img)
            .params("token", TokenManager.getInstance().getToken())
            .params("content", content)
            .execute(easyCallBack)
    }

    fun getSquareMessages(page:Int,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("TuBu/squareMsg")
            .params("token", TokenManager.getInstance().getToken())
            .params("page",page.toString())
            .execute(easyCallBack)
    }
    /**
     * Only the token is sent, so all unread messages of the current user are covered.
     */
    fun markAllMessagesRead(easyCallBack: EasyCallBack<String>){
        EasyHttp.get("TuBu/updateAllUnread")
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
    /**
     * The user to block is sent under the key "tid", not a user-specific key.
     */
    fun blockUser(id:String,easyCallBack:EasyCallBack<String>){
        EasyHttp.get("user/blackuser")
            .params("tid",id)
            .params("token", TokenManager.getInstance().getToken())
            .execute(easyCallBack)
    }
}
