package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Each request reads the session token from TokenManager when the method is called and hands the
 * raw response String to the callback.
 */
class SquareFriendModel: BaseModel() {

    /**
     * 好友列表
     * type = 2  推荐好友列表
     * type = 3  关注的好友列表
     * 其他      好友列表
     */
    fun getFriendList(type: Int,parkId:String,page: Int,momentId: String,easyCallBack: EasyCallBack<String>){
        val param = HttpParams()
        param.put("park_id",parkId)
        param.put("page",page.toString())
        param.put("squareid",momentId)
        param.put("token", TokenManager.getInstance().token)
        // Only type 2 adds recommend=1. Type 1 and any unlisted type send the same request to
        // invite/friends, and type 3 sends the same parameters to invite/AttentionList.
        val url = when(type){
            1 -> "invite/friends"
            // The flag is put into param before the request is built, so it is only present for
            // type 2.
            2 -> { param.put("recommend","1")
                   "invite/friends"}
            3 -> "invite/AttentionList"
            else -> "invite/friends"
        }
        EasyHttp.get(url).params(param).execute(easyCallBack)
    }

    /**
     * 关闭好友
     * @param parkId
     * @param tid
     */
    fun closeFriends(parkId: String,tid: String,easyCallBack: EasyCallBack<String>){
        EasyHttp.post("invite/FriendsClose")
            .params("park_id",parkId)
            .params("tid",tid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 删除一条评论
     */
    fun deleteComment(parkId: String,pid: String,easyCallBack: EasyCallBack<String>){
        EasyHttp.post("invite/delComment")
            .params("park_id",parkId)
            .params("comment_id",pid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 刷新广场
     */
    fun refreshFriends(tid: String,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("invite/RefreshFriends")
            .params("token", TokenManager.getInstance().token)
            .params("tid",tid)
            .execute(easyCallBack)
    }

    /**
     * 获取广场详情
     * @param parkId
     * @param tid
     */
    fun showSquare(parkId: String,tid: String?,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("invite/SquareShow")
            .params("park_id",parkId)
            .params("tid",tid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 屏蔽好友
     * @param parkId
     * @param type 操作类型
     * @param tid
     */
    fun shieldFriend(parkId: String,type: String,tid: String?,easyCallBack: EasyCallBack<String>){
        // This is the only call here that also sends uid, taken from UserManager along with the
        // token.
        EasyHttp.get("invite/ShieldFriends")
            .params("park_id",parkId)
            .params("type",type)
            .params("token", TokenManager.getInstance().token)
            .params("tid",tid)
            .params("uid", UserManager.getInstance().getUserId())
            .execute(easyCallBack)
    }

    /**
     * 更新用户的所有未读广场消息
     */
    fun updateAllUnread(parkId: String,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("invite/updateAllUnread")
            .params("park_id",parkId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 广场点赞或评论
     * type 消息类型
     */
    fun likeSquareComment(parkId: String,tid: String,type: String ,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("invite/likeSquareComment")
            .params("park_id",parkId)
            .params("tid",tid)
            .params("type",type)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 检查是否可以发布，type 固定为 1
     */
    fun checkRelease(parkId: String,easyCallBack: EasyCallBack<String>){
        // This call goes to the walk/ path rather than invite/. type is always "1".
        EasyHttp.get("walk/checkRelease")
            .params("park_id",parkId)
            .params("type","1")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }


    /**
     * 我的好友列表
     */
    fun getMyFriends(page: Int,easyCallBack: EasyCallBack<String>){
        // FIRSTREMOTE tries the network first and falls back to the cached copy. The key joins
        // path, user id and page, so user "u7", page 2 gives "invite/MyFriendsu72".
        EasyHttp.get("invite/MyFriends")
            .params("token", TokenManager.getInstance().token)
            .params("page",page.toString())
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("invite/MyFriends"+UserManager.getInstance().getUserId()+page)
            .execute(easyCallBack)
    }

    /**
     * 获取广场评论列表
     * @param parkId
     * @param tid
     */
    fun getSquareComments(parkId: String,tid: String,page: Int,easyCallBack: EasyCallBack<String>){
        // The cache key is built from tid and page only. For example, tid "t5", page 1 gives
        // "invite/SquareComment" + "t51".
        EasyHttp.get("invite/SquareComment")
            .params("park_id",parkId)
            .params("tid",tid)
            .params("page",page.toString())
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("invite/SquareComment"+tid+page)
            .execute(easyCallBack)
    }

    /**
     * 增加一条评论
     */
    fun addComment(parkId: String,pid: String?,img: String?,tid: String?,content: String,easyCallBack: EasyCallBack<String>){
        // pid, img and tid may be null and are passed through unchanged.
        EasyHttp.post("invite/addComment")
            .params("park_id",parkId)
            .params("pid",pid)
            .params("tid",tid)
            .params("img",img)
            .params("token", TokenManager.getInstance().token)
            .params("content",content)
            .execute(easyCallBack)
    }


    /**
     * 广场消息列表
     */
    fun getSquareMessages(parkId: String,page: Int,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("invite/squareMsg")
            .params("park_id",parkId)
            .params("token", TokenManager.getInstance().token)
            .params("page",page.toString())
            .execute(easyCallBack)
    }

    /**
     * 更新单个广场消息为已读
     * @param messageId  消息id
     */
    fun updateMessageUnread(parkId: String,messageId: String,easyCallBack: EasyCallBack<String>){
        // This call goes to the square/ path, unlike the other message calls under invite/.
        EasyHttp.get("square/updateMsgUnread")
            .params("park_id",parkId)
            .params("msg_id",messageId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 拉黑
     */
    fun blockUser(id: String,easyCallBack: EasyCallBack<String>){
        // The user id is sent under the name tid.
        EasyHttp.get("user/blackuser")
            .params("tid",id)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }


}
