package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Every request reads the token from TokenManager when it is made, so a token replaced between
 * calls is picked up.
 */
class CircleModel : BaseModel() {

    /**
     * 加入或退出圈子
     * @param cid   圈子 id
     * @param abort 为 true 时退出圈子
     */
    fun joinOrAbortCircle(
        cid: String,
        abort: Boolean,
        easyCallBack: EasyCallBack<String>
    ) {
        // abort only chooses the endpoint; both requests carry the same cid and token.
        EasyHttp.get(
            if (abort)
                "TuBu/AbortCircle"
            else
                "TuBu/joinCircle"
        )
            .params("cid", cid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取圈子成员列表
     * @param cid   圈子 id
     * @param page  页码
     */
    fun getCircleUserList(
        cid: String,
        page: Int,
        easyCallBack: EasyCallBack<String>
    ) {
        // page is sent as its decimal string, so 3 becomes "3".
        EasyHttp.get("TuBu/CircleUserList")
            .params("cid", cid)
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取圈子信息
     * @param cid   圈子 id
     */
    fun getCircleInfo(
        cid: String,
        easyCallBack: EasyCallBack<String>
    ) {
        EasyHttp.get("TuBu/CircleInfo")
            .params("cid", cid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取圈子列表
     * @param page  页码
     */
    fun getCircleList(
        page: Int,
        easyCallBack: EasyCallBack<String>
    ) {
        EasyHttp.get("TuBu/circleList")
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取圈子评论详情
     * @param commentId   评论 id
     */
    fun getCircleCommentShow(
        commentId: String,
        easyCallBack: EasyCallBack<String>
    ) {
        EasyHttp.get("TuBu/CircleCommentShow")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 获取圈子评论列表
     * @param cid   圈子 id
     * @param page  页码
     */
    fun getCircleCommentList(
        cid: String,
        page: Int,
        easyCallBack: EasyCallBack<String>
    ) {
        EasyHttp.get("TuBu/CirclecommentList")
            .params("cid", cid)
            .params("page", page.toString())
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 圈子发布一级评论
     * @param cid   圈子 id
     * @param content 内容
     * @param img   图片
     * @param video 视频
     */
    fun publishCircleComment(
        cid: String,
        content: String,
        img: String?,
        video: String?,
        easyCallBack: EasyCallBack<String>
    ) {
        // Image takes priority: if both img and video are set, the type is "1" but both fields are
        // still sent.
        val multimediaType = when {
            img != null -> "1"
            video != null -> "2"
            else -> "0"
        }

        // Built as HttpParams so img and video are added only when non-null; a missing image or
        // video leaves no key at all.
        val params = HttpParams()
        params.put("token", TokenManager.getInstance().token)
        params.put("content", content)
        params.put("cid", cid)
        params.put("multimedia_type", multimediaType)
        img?.let { params.put("img", it) }
        video?.let { params.put("video", it) }

        EasyHttp.post("TuBu/CircleComment")
            .params(params)
            .execute(easyCallBack)
    }

    /**
     * 圈子发布二级评论
     * @param commentId 父评论 id
     * @param isReply 是否为回复
     * @param content 内容
     */
    fun replyCircleComment(
        commentId: String,
        isReply: Boolean,
        content: String,
        easyCallBack: EasyCallBack<String>
    ) {
        // This uses the same endpoint as a top-level comment, but it is keyed by pid instead of
        // cid and is always text-only (multimedia_type "0").
        EasyHttp.post("TuBu/CircleComment")
            .params("content", content)
            .params("pid", commentId)
            .params("is_reply", if (isReply) "1" else "0")
            .params("multimedia_type", "0")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 删除圈子评论
     * @param commentId 评论 id
     */
    fun deleteCircleComment(
        commentId: String,
        easyProgressCallBack: EasyProgressCallBack<String>
    ) {
        // Only this call sets NO_CACHE, so the delete is not answered from the cache.
        EasyHttp.get("TuBu/delCircleComment")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(easyProgressCallBack)
    }

    /**
     * 点赞圈子评论
     * @param commentId 评论 id
     */
    fun likeCircleComment(
        commentId: String,
        easyProgressCallBack: EasyCallBack<String>
    ) {
        EasyHttp.post("TuBu/CircleCommentLike")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyProgressCallBack)
    }

    /**
     * 获取二级评论
     * @param commentId 父评论 id
     * @param page  页码
     */
    fun getCircleReplyList(
        commentId: String,
        page: String,
        easyCallBack: EasyCallBack<String>
    ) {
        // Page size is fixed at 20 here, while the other list calls send no pagenum. The page
        // string is passed through exactly as given.
        EasyHttp.get("TuBu/CircleReplyList")
            .params("comment_id", commentId)
            .params("page", page)
            .params("pagenum", "20")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
