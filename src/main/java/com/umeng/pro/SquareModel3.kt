/*
 * Builds the HTTP requests for the square feed, topics, posts, comments, blocking, unread messages
 * and circle attention lists. It does this with EasyHttp and the shared TokenManager and
 * UserManager singletons. Each method sets the path and parameters and hands the raw response
 * string to the caller's EasyCallBack, so parsing and error display are left to the caller. Most
 * requests carry the current token as a parameter, and the two square-list methods add FIRSTREMOTE
 * caching. The methods keep no state of their own, so they may be called in any order.
 */
package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import java.util.HashMap
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager

class SquareModel3 constructor() : BaseModel() {

    /**
     * 广场列表
     */
    fun getSquareList(page: Int, id: String, listType: Int, easyCallBack: EasyCallBack<String>) {
        // listType picks the path and square_type. 2 gives square/recommendList and 3 gives
        // square/AttentionList. 4 keeps the tag 7899 index but sends square_type "2", and any
        // other value gives the tag 7899 index with square_type "1". For example, listType 4
        // requests square/index?tagid=7899 with square_type=2.
        var urlName = "square/index?tagid=7899"
        var square_type = "1"
        if (listType == 2) {
            urlName = "square/recommendList"
        } else if (listType == 3) {
            urlName = "square/AttentionList"
        } else if (listType == 4) {
            square_type = "2"
        }
        // The attention feed needs a login. When logged out with listType 3, the method returns
        // before any request, so the callback is never called and the caller gets neither success
        // nor error.
        if (!UserManager.getInstance().isLogin && listType == 3) {
            return
        }
        // FIRSTREMOTE tries the network first and falls back to the cached copy. The cache key
        // holds the path, page, square id, square type and user, so each request keeps its own entry.
        EasyHttp.get(urlName)
                .params("page", page.toString())
                .params("squareid", id)
                .params("square_type", square_type)
                .params("token", TokenManager.getInstance().token)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("$urlName&page=$page&squareid=$id&square_type=$square_type&uid=${UserManager.getInstance().getUid()}")
                .execute(easyCallBack)
    }

    /**
     * page and pageNum are sent as the caller gives them, without conversion or checks.
     */
    fun getTopicList(page: String, pageNum: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Topic/TopicList")
                .params("page", page)
                .params("pageNum", pageNum)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * A null tid is passed on to params as it is. The current uid is sent with the token.
     */
    fun shieldSquare(type: String, tid: String?, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("square/shield")
                .params("type", type)
                .params("tid", tid)
                .params("token", TokenManager.getInstance().token)
                .params("uid", UserManager.getInstance().getUid())
                .execute(easyCallBack)
    }


    fun getTopicSquareList(topicId: String, page: String, recommend: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Topic/SquareList")
                .params("token", TokenManager.getInstance().token)
                .params("topic_id", topicId)
                .params("page", page)
                .params("recommend", recommend)
                .execute(easyCallBack)
    }

    fun getMyTopic(page: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Topic/MyTopic")
                .params("token", TokenManager.getInstance().token)
                .params("page", page)
                .execute(easyCallBack)
    }

    /**
     * type picks the endpoint. 6 goes to Talent, 4 to circle, 5 to Topic, 3 to TuBu and 2 to
     * invite/FriendsAdd, and any other value goes to square/insertSquare. Each branch sends only
     * what getParamsFromMap makes from reqMap and adds no token itself.
     */
    fun insertSquare(type: Int, reqMap: HashMap<String, String?>, easyCallBack: EasyCallBack<String>) {
        when (type) {
            //才艺
            6 -> EasyHttp.get("Talent/insertSquare")
                    .params(EasyHttpUtils.getParamsFromMap(reqMap))
                    .execute(easyCallBack)
            //圈子
            4 -> EasyHttp.get("circle/insertSquare")
                    .params(EasyHttpUtils.getParamsFromMap(reqMap))
                    .execute(easyCallBack)
            //话题
            5 -> EasyHttp.get("Topic/insertSquare")
                    .params(EasyHttpUtils.getParamsFromMap(reqMap))
                    .execute(easyCallBack)
            3 -> EasyHttp.get("TuBu/insertSquare")
                    .params(EasyHttpUtils.getParamsFromMap(reqMap))
                    .execute(easyCallBack)
            //扩圈
            2 -> EasyHttp.get("invite/FriendsAdd")
                    .params(EasyHttpUtils.getParamsFromMap(reqMap))
                    .execute(easyCallBack)
            //自由广场
            else -> EasyHttp.get("square/insertSquare")
                    .params(EasyHttpUtils.getParamsFromMap(reqMap))
                    .execute(easyCallBack)
        }
    }

    /**
     * A null tid is passed straight to params.
     */
    fun getSquareDetail(tid: String?, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("square/SquareShow")
                .params("tid", tid)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * The numeric page is turned into a string before it is sent, the same as in the other paged
     * calls below.
     */
    fun getSquareComment(tid: String, p: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("square/SquareComment")
                .params("tid", tid)
                .params("page", p.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * This is sent as a POST. pid, img and tid may be null and are passed to params unchanged.
     */
    fun addSquareComment(pid: String?, img: String?, tid: String?, content: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("square/addSquareComment")
                .params("pid", pid)
                .params("tid", tid)
                .params("img",img)
                .params("token", TokenManager.getInstance().token)
                .params("content", content)
                .execute(easyCallBack)
    }

    fun getSquareMsg(p: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("square/squareMsg")
                .params("token", TokenManager.getInstance().token)
                .params("page", p.toString())
                .execute(easyCallBack)
    }

    /**
     * Unlike the calls around it, this request sends no token, only the user id and page.
     */
    fun getUserSquare(p: Int, uid: String, easyCallBack: EasyCallBack<String>) {
        val urlName = "Square/userSquare"
        EasyHttp.get(urlName)
                .params("userid", uid)
                .params("page", p.toString())
                .execute(easyCallBack)
    }

    /**
     * The id to block is sent under the key tid.
     */
    fun blackUser(id: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("user/blackuser")
                .params("tid", id)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getAttentionCircleList(type: Int, p: Int, easyCallBack: EasyCallBack<String>) {

        EasyHttp.get("circle/AttentionList")
                .params("token", TokenManager.getInstance().token)
                .params("page", p.toString())
                .execute(easyCallBack)
    }

    /**
     * The comment's id is sent under the key comment_id.
     */
    fun deleteSquareComment(pid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("square/delSquareComment")
                .params("comment_id", pid)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun deleteSquare(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("square/delSquare")
                .params("tid", tid)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * This is sent as a POST with a caller-given type string.
     */
    fun likeSquareComment(tid: String, type: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("square/likeSquareComment")
                .params("tid", tid)
                .params("type", type)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * Clears every unread square message, while markMessageRead below clears one message by id.
     */
    fun updateAllUnread(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("square/updateAllUnread")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun markMessageRead(messageId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("square/updateMsgUnread")
                .params("msg_id", messageId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun getSquareListByTag(groupId: String?, groupType: Int?, page: Int, easyCallBack: EasyCallBack<String>) {
        // Only group type 1 sends group_type and puts it in the cache key. A null or any other
        // group type takes the else branch.
        if (groupType != null && groupType == 1) {
            // The cache key holds the tag, page and group type, so a fallback returns only the
            // cached copy of this same list.
            EasyHttp.get("square/index?tagid=$groupId")
                    .params("page", page.toString())
                    .params("token", TokenManager.getInstance().token)
                    .params("group_type", groupType.toString())
                    .cacheMode(CacheMode.FIRSTREMOTE)
                    .cacheKey("square/index?tagid=$groupId&page=$page&group_type=$groupType")
                    .execute(easyCallBack)

        }else{
            // This cache key holds only the tag and page. Requests for any group type other than 1
            // with the same tag and page therefore share one cached entry. Unlike getSquareList,
            // neither key holds the user id.
            EasyHttp.get("square/index?tagid=$groupId")
                    .params("page", page.toString())
                    .params("token", TokenManager.getInstance().token)
                    .cacheMode(CacheMode.FIRSTREMOTE)
                    .cacheKey("square/index?tagid=$groupId&page=$page")
                    .execute(easyCallBack)
        }
    }
}
