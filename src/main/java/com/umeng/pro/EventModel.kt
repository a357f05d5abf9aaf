/*
 * Wraps the app's event, comment, invite, message and game endpoints as one-call request methods.
 * Each method builds an EasyHttp GET or POST, attaches its parameters and hands the response to
 * the caller's callback, so nothing is returned and results arrive asynchronously. Most calls read
 * the current token from TokenManager at call time rather than storing it. List loaders that set
 * CacheMode.FIRSTREMOTE also pass a cache key built from their arguments, so requests with equal
 * keys share one cached entry. The class keeps no state of its own between calls.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpParams
import java.util.HashMap
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager

class EventModel : BaseModel() {

    fun likeComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        // This is a GET to event/CommentLike, a different endpoint from likeEventComment, which
        // POSTs to bailin/eventCommentLike.
        EasyHttp.get("event/CommentLike")
                .params("comment_id", commentId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * 添加回复，带图片或者视频
     */
    fun addComment(eventId: String, img: String? = null, video: String? = null, easyCallBack: EasyCallBack<String>) {
        val params = HttpParams()
        params.put("eventid", eventId)
        params.put("token", TokenManager.getInstance().token)
        // img and video are checked separately, so a caller may send both, either, or neither;
        // with neither, no multimedia_type is sent.
        if (img != null) {
            params.put("img", img)
            params.put("multimedia_type", "1")
        }
        // When both are given, this branch runs second, so its "2" is the last value written for
        // multimedia_type.
        if (video != null) {
            params.put("video", video)
            params.put("multimedia_type", "2")
        }
        EasyHttp.get("event/AddComment")
                .params(params)
                .execute(easyCallBack)
    }


    /**
     * 获取演出列表
     */
    fun loadEventList(secid: String?, page: Int, easyCallBack: EasyCallBack<String>) {
        // The key holds secid and page but not the token, so every user shares the entry; secid
        // "3" and page 2 give "bailin/eventlist?secid=3&page=2", and a null secid appears as
        // "null".
        EasyHttp.get("bailin/eventlist")
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("bailin/eventlist?secid=$secid&page=$page")
                .params("secid", secid)
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * 加入我的想看列表或者是想看列表
     */
    fun addInvite(eventid: String, content: String, easyCallBack: EasyCallBack<String>) {
        // The content argument is sent under the name "subject".
        EasyHttp.get("event/AddInvite")
                .params("token", TokenManager.getInstance().token)
                .params("eventid", eventid)
                .params("subject", content)
                .execute(easyCallBack)
    }

    /**
     * 删除我的想看中的演出
     */
    fun deleteInvite(commentId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("event/DelInvite")
                .params("token", TokenManager.getInstance().token)
                .params("comment_id", commentId)
                .execute(easyCallBack)
    }

    /**
     * 点击系统消息后修改消息已读
     */
    fun markMessageStatus(messageid: String?, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/saveMsgStatus")
                .params("token", TokenManager.getInstance().token)
                .params("message_id", messageid)
                .execute(easyCallBack)
    }

    /**
     * 消息列表
     */
    fun loadMessages(page: Int, easyCallBack: EasyCallBack<String>) {
        // type_id is fixed at "2", so only that kind of message is listed.
        EasyHttp.get("message/message")
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .params("type_id", "2")
                .execute(easyCallBack)
    }

    /**
     * 我的游戏
     */
    fun loadMyGames(page: Int, easyCallBack: EasyCallBack<String>) {
        // The key joins the path, token and page with no separator; token "abc" and page 3 give
        // "game/myGameabc3", so cached pages are kept per user.
        EasyHttp.get("game/myGame")
                .params("token", TokenManager.getInstance().token)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("game/myGame${TokenManager.getInstance().token}$page")
                .params("page", page.toString())
                .execute(easyCallBack)
    }

    /**
     * 根据城市获取城市演出列表
     */
    fun loadEventsByCity(page: String, cityName: String, easyCallBack: EasyCallBack<String>) {
        // page is already a String and goes out unchanged; the key includes the token, so each
        // user's city list is cached separately.
        EasyHttp.get("bailin/eventlists")
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("bailin/eventlists${TokenManager.getInstance().token}?page=$page&city=$cityName")
                .params("page", page)
                .params("city", cityName)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * 根据分类获取某一分类下的演出列表
     */
    fun loadEventListByCategory(secid: String?, threeid: String?, page: Int, easyCallBack: EasyCallBack<String>) {
        // This is the same endpoint as the city list, but the key is built from the category ids.
        // For example, secid "5", threeid null and page 1 give "bailin/eventlists?secid=5&threeid=null&page=1".
        EasyHttp.get("bailin/eventlists")
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("bailin/eventlists?secid=$secid&threeid=$threeid&page=$page")
                .params("secid", secid)
                .params("page", page.toString())
                .params("threeid", threeid)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * 取消主题报名
     */
    fun cancelApply(eventid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("themes/cancelApply")
                .params("token", TokenManager.getInstance().token)
                .params("eventid", eventid)
                .execute(easyCallBack)
    }

    fun loadMyEvents(page: Int, easyCallBack: EasyCallBack<String>) {
        // This uses the same per-user key scheme as loadMyGames: the path, then the token, then
        // the page.
        EasyHttp.get("bailin/myEvent")
                .params("token", TokenManager.getInstance().token)
                .params("page", page.toString())
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("bailin/myEvent${TokenManager.getInstance().token}$page")
                .execute(easyCallBack)
    }

    fun loadEventComments(eventid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        // This list is not cached, so every call goes to the network.
        EasyHttp.get("bailin/eventCommentlist")
                .params("eventid", eventid)
                .params("token", TokenManager.getInstance().token)
                .params("page", page.toString())
                .execute(easyCallBack)
    }

    fun loadCommentList(eventid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        // This uses the event/ family of endpoints, while loadEventComments uses
        // bailin/eventCommentlist for the same eventid and page inputs.
        EasyHttp.get("event/CommentList")
                .params("eventid", eventid)
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /**
     * 获取点评的回复
     */
    fun loadReplies(commentId: String, page: String, easyCallBack: EasyCallBack<String>) {
        // The page size is fixed at 20 per request, and page is passed through as given.
        EasyHttp.get("bailin/eventReply")
                .params("token", TokenManager.getInstance().token)
                .params("comment_id", commentId)
                .params("page", page)
                .params("pagenum", "20")
                .execute(easyCallBack)
    }

    fun replyToComment(commentId: String, content: String, easyCallBack: EasyCallBack<String>) {
        // This posts to the same endpoint as postComment, but sends the parent comment id as "pid"
        // instead of an eventid, and sends no media.
        EasyHttp.post("bailin/eventComment")
                .params("token", TokenManager.getInstance().token)
                .params("content", content)
                .params("pid", commentId)
                .execute(easyCallBack)
    }

    /**
     * Unlike addComment, this sends no multimedia_type, so img and video can go out together.
     */
    fun postComment(eventid: String, content: String, img: String?, video: String?, easyCallBack: EasyCallBack<String>) {
        val params = HttpParams()
        params.put("token", TokenManager.getInstance().token)
        params.put("content", content)
        params.put("eventid", eventid)
        if (img != null) {
            params.put("img", img)
        }
        if (video != null) {
            params.put("video", video)
        }
        EasyHttp.post("bailin/eventComment")
                .params(params)
                .execute(easyCallBack)
    }

    fun deleteEventCommentWithProgress(commentId: String?, easyProgressCallBack: EasyProgressCallBack<String>) {
        // This is the only call here that takes an EasyProgressCallBack, and it hands that
        // callback straight to execute.
        EasyHttp.get("bailin/deleventComment")
                .params("token", TokenManager.getInstance().token)
                .params("comment_id", commentId)
                .execute(easyProgressCallBack)
    }

    fun favorEvent(eventid: String, eventType: String, easyCallBack: EasyCallBack<String>) {
        // eventType is sent as "favor_type", so the server picks the kind of favor from it.
        EasyHttp.get("themes/themeAcceding")
                .params("token", TokenManager.getInstance().token)
                .params("eventid", eventid)
                .params("favor_type", eventType)
                .execute(easyCallBack)
    }

    fun likeEventComment(commentid: String?, easyProgressCallBack: EasyCallBack<String>) {
        EasyHttp.post("bailin/eventCommentLike")
                .params("token", TokenManager.getInstance().token)
                .params("comment_id", commentid)
                .execute(easyProgressCallBack)
    }

    fun deleteComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("event/DelComment")
                .params("token", TokenManager.getInstance().token)
                .params("comment_id", commentId)
                .execute(easyCallBack)
    }

    /**
     * 获取活动详情
     */
    fun loadEventInfo(eventid: String, easyCallBack: EasyCallBack<String>) {
        // No token is attached, so the details request is the same for every user.
        EasyHttp.get("event/eventInfo")
                .params("eventid", eventid)
                .execute(easyCallBack)
    }

    /**
     * 加载演出分类
     */
    fun loadEventMenu(cId: String, easyCallBack: EasyCallBack<String>) {
        // No token is sent, and the key depends only on cId; for example, cId "7" gives
        // "bailin/EventMenu7".
        EasyHttp.get("bailin/EventMenu")
                .params("secid", cId)
                .cacheKey("bailin/EventMenu$cId")
                .cacheMode(CacheMode.FIRSTREMOTE)
                .execute(easyCallBack)
    }

    fun loadCommentDetail(commentId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("bailin/eventCommentShow")
                .params("token", TokenManager.getInstance().token)
                .params("comment_id", commentId)
                .execute(easyCallBack)
    }


    fun loadInviteList(eventid: String, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Event/InviteList")
                .params("eventid", eventid)
                .params("token", TokenManager.getInstance().token)
                .params("page", page.toString())
                .execute(easyCallBack)
    }


    /**
     * Sign-up of an event at the address the screen gives ("pay/newdopay?" or "gold/goldPay"),
     * with the fields it collected, token included.
     */
    fun applyEvent(url: String, params: Map<String, String>, easyCallBack: EasyCallBack<String>) {
        val httpParams = HttpParams()
        // Every entry in the map is copied as is, so the caller must already have put the token
        // and all other fields into it.
        params.forEach { (key, value) -> httpParams.put(key, value) }
        EasyHttp.post(url)
                .params(httpParams)
                .execute(easyCallBack)
    }

    fun payGold(params: HashMap<String, String>, easyCallBack: EasyCallBack<String>) {
        // No token is added here; whatever the server needs must already be in the map.
        EasyHttp.post("gold/goldPay")
                .params(EasyHttpUtils.getParamsFromMap(params))
                .execute(easyCallBack)
    }


}
