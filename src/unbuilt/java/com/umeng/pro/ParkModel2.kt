package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.callback.SimpleCallBack

class ParkModel2 : BaseModel() {
    /**
     * 获取对骑迹的评论
     */
    fun getParkComments(parkId: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        // Each request sends a fixed page size of 10 and the page number as text. The token is
        // read at call time.
        EasyHttp.get("GreenwayPark/ParkCommentList")
            .params("token", TokenManager.getInstance().token)
            .params("park_id", parkId)
            .params("page", page.toString())
            .params("pagenum", "10")
            .execute(simpleCallBack)
    }

    /**
     * 获取评论详情
     */
    fun getCommentDetail(commentId: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("GreenwayPark/ParkCommentShow")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .execute(simpleCallBack)
    }

    /**
     * 获取骑迹列表
     */
    fun getParkList(cid: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        // No pagenum is sent, so the server picks the page size for this list.
        EasyHttp.get("GreenwayPark/parklist")
            .params("token", TokenManager.getInstance().token)
            .params("cid", cid)
            .params("page", page.toString())
            .execute(simpleCallBack)
    }
    /**
     * 点赞评论
     */
    fun likeComment(commentId: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("GreenwayPark/ParkCommentLike")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .execute(simpleCallBack)
    }

    /**
     * 获取评论回复
     */
    fun getReplyList(commentId: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        // Replies use the same fixed page size of 10 as comments.
        EasyHttp.get("GreenwayPark/ParkReplyList")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .params("page", page.toString())
            .params("pagenum", "10")
            .execute(simpleCallBack)
    }

    /**
     * 获取骑迹详情
     */
    fun getParkInfo(parkId: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("GreenwayPark/parkinfo")
            .params("token", TokenManager.getInstance().token)
            .params("park_id", parkId)
            .execute(simpleCallBack)
    }
    fun addParkComment(parkId:String?,pid:String?,content:String?,img:String?,video:String?,simpleCallBack: SimpleCallBack<String>) {
        // Params are built first so that null fields can be left out of the request rather than
        // sent empty. The token is always included.
        var params=HttpParams()
        params.put("token", TokenManager.getInstance().token)
        parkId?.let { params.put("park_id", it) }
        pid?.let { params.put("pid", it) }
        content?.let { params.put("content", it) }
        img?.let { params.put("img", it) }
        video?.let { params.put("video", it) }
        // With all optional fields null, only the token is sent.
        EasyHttp.get("GreenwayPark/AddParkComment")
            .params(params)
            .execute(simpleCallBack)
    }


    /**
     * 删除评论
     */
    fun deleteComment(commentId:String,simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("GreenwayPark/delParkComment")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .execute(simpleCallBack)
    }
}
