package com.umeng.umzid.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.tools.app.TokenManager

class hf1 : BaseModel() {
    /** Loads one page of the interactive event list. */
    fun a(
        page: Int,
        easyCallBack: EasyCallBack<String>) {
        // Page is not range-checked; 0 or a negative value is sent as its decimal text.
        EasyHttp.e("event/InteractiveList")
                .c("page", page.toString())
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    /** Loads one page of messages of the given type. */
    fun a(
        page: Int, typeId: String,
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("message/message")
                .c("page", page.toString())
                .c("type_id", typeId)
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    /** Loads one page of the message list, remote first with a per-page cache key. */
    fun b(
        page: Int,
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("message/MessageList")
                .c("page", page.toString())
                .c("token", TokenManager.getInstance().token)
                .a(CacheMode.FIRSTREMOTE)
                .b("message/MessageList$page")
                .a(easyCallBack)
    }

    /** Saves the status of a single message. */
    fun c(
        message_id: String?,
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("message/saveMsgStatus")
                .c("message_id", message_id)
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    /** Loads a square entry by its id. */
    fun d(tid: String?,
          easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("square/SquareShow")
                .c("tid", tid)
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    /** Type 1 loads attention messages, any other type loads greetings. */
    fun a(
        type: Int,
        page: Int,
        easyCallBack: EasyCallBack<String>) {
        // Only type 1 picks the attention path; 0, 2 or negative values all go to walk/myGreet.
        EasyHttp.e(if (type == 1) "Attention/MyAttentionMsg" else "walk/myGreet")
                .c("page", page.toString())
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    /** Loads the whisper menus, remote first with a per-token cache key. */
    fun c(
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("message/WhisperMenus")
                .a(CacheMode.FIRSTREMOTE)
                .c("token", TokenManager.getInstance().token)
                .b("message/WhisperMenu${TokenManager.getInstance().token}")
                .a(easyCallBack)
    }

    /** Loads the message menu, remote first with a per-token cache key. */
    fun b(
        easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("message/menu")
                .c("token", TokenManager.getInstance().token)
                .a(CacheMode.FIRSTREMOTE)
                .b("message/menu${TokenManager.getInstance().token}")
                .a(easyCallBack)
    }

    /** Loads one page of whispers of the given type for the current user. */
    fun b(
            page: Int, typeId: String,
            easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("message/WhisperList")
                .c("page", page.toString())
                .c("type", typeId)
                .c("uid", UserManager.getInstance().uid)
                .a(easyCallBack)
    }

    /** Saves the status of all messages. */
    fun a(
            easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("message/saveAllMsgStatus")
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }

    /** Likes ("1") or unlikes ("2") a news item. */
    fun a(
            news_id: String,
            isLike: Boolean,
            simpleCallBack: jp1<String>) {
        EasyHttp.e("news/addLikeOrNot")
                .c("nid", news_id)
                .c("uid", UserManager.getInstance().uid)
                .c("token", TokenManager.getInstance().token)
                .c("type", when (isLike) {
                    true -> "1"
                    false -> "2"
                })
                .a(simpleCallBack)
    }

    /** Likes a circle comment. */
    fun b(
            commentId: String,
            easyProgressCallBack: EasyCallBack<String>) {
        EasyHttp.f("TuBu/CircleCommentLike")
                .c("comment_id", commentId)
                .c("token", TokenManager.getInstance().token)
                .a(easyProgressCallBack)
    }

    /** Deletes a circle comment without using the cache. */
    fun a(
            commentId: String,
            easyProgressCallBack: EasyProgressCallBack<String>) {
        EasyHttp.e("TuBu/delCircleComment")
                .c("comment_id", commentId)
                .c("token", TokenManager.getInstance().token)
                .a(CacheMode.NO_CACHE)
                .a(easyProgressCallBack)
    }

    /** Likes a square comment. */
    fun a(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("TuBu/likeSquareComment")
                .c("tid", tid)
                .c("type", "1")
                .c("token", TokenManager.getInstance().token)
                .a(easyCallBack)
    }
}
