package com.umeng.umzid.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.tools.app.TokenManager

class MessageModel : BaseModel() {
    /** Loads one page of the interactive event list. */
    fun loadInteractiveList(
        page: Int,
        easyCallBack: EasyCallBack<String>) {
        // Page is not range-checked; 0 or a negative value is sent as its decimal text.
        EasyHttp.get("event/InteractiveList")
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /** Loads one page of messages of the given type. */
    fun loadMessages(
        page: Int, typeId: String,
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/message")
                .params("page", page.toString())
                .params("type_id", typeId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /** Loads one page of the message list, remote first with a per-page cache key. */
    fun loadMessageList(
        page: Int,
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/MessageList")
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("message/MessageList$page")
                .execute(easyCallBack)
    }

    /** Saves the status of a single message. */
    fun saveMessageStatus(
        message_id: String?,
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/saveMsgStatus")
                .params("message_id", message_id)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /** Loads a square entry by its id. */
    fun loadSquareShow(tid: String?,
          easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("square/SquareShow")
                .params("tid", tid)
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /** Type 1 loads attention messages, any other type loads greetings. */
    fun loadAttentionOrGreetings(
        type: Int,
        page: Int,
        easyCallBack: EasyCallBack<String>) {
        // Only type 1 picks the attention path; 0, 2 or negative values all go to walk/myGreet.
        EasyHttp.get(if (type == 1) "Attention/MyAttentionMsg" else "walk/myGreet")
                .params("page", page.toString())
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /** Loads the whisper menus, remote first with a per-token cache key. */
    fun loadWhisperMenus(
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/WhisperMenus")
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params("token", TokenManager.getInstance().token)
                .cacheKey("message/WhisperMenu${TokenManager.getInstance().token}")
                .execute(easyCallBack)
    }

    /** Loads the message menu, remote first with a per-token cache key. */
    fun loadMessageMenu(
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/menu")
                .params("token", TokenManager.getInstance().token)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("message/menu${TokenManager.getInstance().token}")
                .execute(easyCallBack)
    }

    /** Loads one page of whispers of the given type for the current user. */
    fun loadWhisperList(
            page: Int, typeId: String,
            easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/WhisperList")
                .params("page", page.toString())
                .params("type", typeId)
                .params("uid", UserManager.getInstance().uid)
                .execute(easyCallBack)
    }

    /** Saves the status of all messages. */
    fun saveAllMessageStatus(
            easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("message/saveAllMsgStatus")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    /** Likes ("1") or unlikes ("2") a news item. */
    fun likeNews(
            news_id: String,
            isLike: Boolean,
            simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("news/addLikeOrNot")
                .params("nid", news_id)
                .params("uid", UserManager.getInstance().uid)
                .params("token", TokenManager.getInstance().token)
                .params("type", when (isLike) {
                    true -> "1"
                    false -> "2"
                })
                .execute(simpleCallBack)
    }

    /** Likes a circle comment. */
    fun likeCircleComment(
            commentId: String,
            easyProgressCallBack: EasyCallBack<String>) {
        EasyHttp.post("TuBu/CircleCommentLike")
                .params("comment_id", commentId)
                .params("token", TokenManager.getInstance().token)
                .execute(easyProgressCallBack)
    }

    /** Deletes a circle comment without using the cache. */
    fun deleteCircleComment(
            commentId: String,
            easyProgressCallBack: EasyProgressCallBack<String>) {
        EasyHttp.get("TuBu/delCircleComment")
                .params("comment_id", commentId)
                .params("token", TokenManager.getInstance().token)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(easyProgressCallBack)
    }

    /** Likes a square comment. */
    fun likeSquareComment(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("TuBu/likeSquareComment")
                .params("tid", tid)
                .params("type", "1")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }
}
