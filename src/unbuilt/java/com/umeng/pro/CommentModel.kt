package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.callback.SimpleCallBack

/**
 * Every request sends the current uid and token, read when the call is made; showComment and
 * blockUser send only the token.
 */
class CommentModel : BaseModel() {
    /**
     * 获取对应新闻的评论列表
     * @param nid
     * @param page
     * @param easyCallBack
     */
    fun getCommentList(nid: String, page: String, easyCallBack: EasyCallBack<String>) {
        // FIRSTREMOTE asks the network first and falls back to the cached copy only if the request
        // fails. The key holds nid and page, so each page of each news item is cached apart.
        EasyHttp.get("news/getCommentList")
            .params("nid", nid)
            .params("page", page)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/JudgaList$nid$page")
            .execute(easyCallBack)
    }

    /**
     * 给评论添加点赞
     * @param cid   评论id
     */
    fun addPraise(cid: String?, callBack: EasyCallBack<String>) {
        // A null cid is passed on to params as it is and is not checked here.
        EasyHttp.get("news/addPraise")
            .params("cid", cid)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }

    /**
     * 举报评论
     * @param cid 评论id
     * @param nid 新闻id
     */
    fun addReport(cid: String?, nid: String, easyProgressCallBack: EasyProgressCallBack<String>) {
        // The report type is always "2" for comment reports made through this call.
        EasyHttp.get("news/addReport")
            .params("cid", cid)
            .params("nid", nid)
            .params("type", "2")
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyProgressCallBack)
    }

    /**
     * 删除那条评论
     * @param cid
     */
    fun delComment(cid: String?, nid: String, easyProgressCallBack: EasyProgressCallBack<String>) {
        // The news id is sent alongside the comment id.
        EasyHttp.get("news/delComment")
            .params("cid", cid)
            .params("nid", nid)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyProgressCallBack)
    }

    /**
     * 给评论添加评论
     * @param commentId
     * @param content
     * @param easyCallBack
     */
    fun addReply(commentId: String, content: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.post("news/addReply")
            .params("cid", commentId)
            .params("reply", content)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取回复列表
     * @param commentId
     * @param page
     * @param easyCallBack
     */
    fun getReply(commentId: String, page: String, easyCallBack: EasyCallBack<String>) {
        // This cache key has a different prefix from the comment list, so reply pages and comment
        // pages never share an entry.
        EasyHttp.get("news/getReply")
            .params("cid", commentId)
            .params("page", page)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("news/getReply$commentId$page")
            .execute(easyCallBack)
    }

    fun delReply(rid: String?, easyProgressCallBack: EasyProgressCallBack<String>) {
        EasyHttp.get("news/delReply")
            .params("rid", rid)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyProgressCallBack)
    }

    /**
     * 给评论的评论添加点赞操作
     * @param rid   评论id
     */
    fun addPraiseToReply(rid: String?, callBack: EasyCallBack<String>) {
        EasyHttp.get("news/addPraiseToReply")
            .params("rid", rid)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(callBack)
    }

    /**
     * 查看是否评论参数
     * @param commentId
     * @param easyCallBack
     */
    fun showComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        // No uid is sent, so the answer depends on the token alone.
        EasyHttp.get("news/CommentShow").params("cid", commentId).params("token", TokenManager.getInstance().token).execute(easyCallBack)
    }

    /**
     * 点赞，点踩
     * @param news_id
     * @param isLike
     * @param simpleCallBack
     */
    fun addLikeOrNot(news_id: String, isLike: Boolean, simpleCallBack: SimpleCallBack<String>) {
        // The type is "1" for a like and "2" for a dislike.
        EasyHttp.get("news/addLikeOrNot").params("nid", news_id).params("uid", UserManager.getInstance().uid).params("token", TokenManager.getInstance().token).params("type", when (isLike) {
            true -> "1"
            false -> "2"
        }).execute(simpleCallBack)
    }

    /**
     * 获取新闻内容
     * @param news_id
     * @param easyProgressCallBack
     */
    fun getContent(news_id: String, easyProgressCallBack: SimpleCallBack<String>) {
        EasyHttp.get("news/getContent").params("nid", news_id).params("uid", UserManager.getInstance().uid).params("token", TokenManager.getInstance().token).execute(easyProgressCallBack)
    }

    /**
     * 添加评论
     * @param nid
     * @param content
     * @param easyCallBack
     */
    fun addComment(nid: String, content: String, img: String?, easyCallBack: EasyCallBack<String>) {
        // The parameters are built first so that img can be left out. A null img sends no field,
        // but an empty string is still sent.
        val params = HttpParams()
        params.put("comment", content)
        params.put("uid", UserManager.getInstance().uid)
        params.put("token", TokenManager.getInstance().token)
        params.put("nid", nid)
        if (img != null) {
            params.put("img", img)
        }
        // Unlike most calls here, this one is a POST, so the comment text is not sent as query
        // parameters.
        EasyHttp.post("news/addComment")
                .params(params)
                .execute(easyCallBack)
    }

    /**
     * 添加收藏
     * @param nid   新闻id
     */
    fun addCollection(nid: String, easyProgressCallBack: EasyProgressCallBack<String>) {
        EasyHttp.get("news/addCollection")
            .params("nid", nid)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyProgressCallBack)
    }

    /**
     * 删除收藏
     * @param nid   新闻id
     */
    fun delCollection(nid: String, easyProgressCallBack: EasyProgressCallBack<String>) {
        EasyHttp.get("news/delCollection").params("nid", nid)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyProgressCallBack)
    }

    /**
     * 屏蔽该用户的消息
     * @param tid   用户uid
     */
    fun blockUser(tid: String?, easyCallBack: EasyCallBack<String>) {
        // The user to block goes as tid, and a null tid is passed on unchecked.
        EasyHttp.get("user/blackuser")
            .params("tid", tid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * Nothing is held here, so there is nothing to release; requests already sent are not
     * cancelled.
     */
    override fun onDestroy() {

    }
}
