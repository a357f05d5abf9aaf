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
            .a(easyCallBack)
    }
    
    /**
     * 标记动态收到的消息
     */
    fun markMessageRead(messageId: String, easyCallBack: EasyCallBack<String>) {
        // The message is identified only by msg_id; no square id is sent.
        EasyHttp.get("TuBu/updateMsgUnread")
            .c("msg_id", messageId)
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    
    /**
     * 删除Square评论
     */
    fun deleteSquareComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("TuBu/delSquareComment")
            .c("comment_id", commentId)
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    
    /**
     * 删除Square动态
     */
    fun deleteSquare(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("TuBu/delSquare")
            .c("tid", tid)
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    
    /**
     * 获取Square动态详情
     */
    fun getSquareDetail(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBu/SquareShow")
            .c("tid", tid)
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    
    /**
     * 更新朋友邀请
     */
    fun refreshFriends(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("invite/RefreshFriends")
            .c("token", TokenManager.getInstance().getToken())
            .c("tid", tid)
            .a(easyCallBack)
    }
    
    /**
     * type and tid are passed through unchanged, with no check here.
     */
    fun setShield(type: String, tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBu/Shield")
            .c("type", type)
            .c("tid", tid)
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    
    /**
     * 点赞Square评论
     */
    fun likeSquareComment(tid: String, type: String, easyCallBack: EasyCallBack<String>) {
        // tid here identifies the comment being liked, with type sent alongside.
        EasyHttp.get("TuBu/likeSquareComment")
            .c("tid", tid)
            .c("type", type)
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }

    /**
     * 获取社区信息
     */
    fun getCommunityInfo(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Community/info")
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    
    /**
     * 获取Square评论列表
     */
    fun getSquareComments(tid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        // Comments are paged by page number alone, unlike the square list, which also sends the
        // last id.
        EasyHttp.get("TuBu/SquareComment")
            .c("tid", tid)
            .c("page", page.toString())
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    
    /**
     * 添加Square评论
     */
    fun addSquareComment(pid: String?, img: String?, tid: String, content: String,
                        easyCallBack: EasyCallBack<String>) {
        // pid and img are nullable and sent as given; tid and content are always required.
        EasyHttp.post("TuBu/addSquareComment")
            .c("pid", pid)
            .c("tid", tid)
            .c("img", img)
            .c("token", TokenManager.getInstance().getToken())
            .c("content", content)
            .a(easyCallBack)
    }

    fun getSquareMessages(page:Int,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("TuBu/squareMsg")
            .c("token", TokenManager.getInstance().getToken())
            .c("page",page.toString())
            .a(easyCallBack)
    }
    /**
     * Only the token is sent, so all unread messages of the current user are covered.
     */
    fun markAllMessagesRead(easyCallBack: EasyCallBack<String>){
        EasyHttp.get("TuBu/updateAllUnread")
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
    /**
     * The user to block is sent under the key "tid", not a user-specific key.
     */
    fun blockUser(id:String,easyCallBack:EasyCallBack<String>){
        EasyHttp.get("user/blackuser")
            .c("tid",id)
            .c("token", TokenManager.getInstance().getToken())
            .a(easyCallBack)
    }
}
