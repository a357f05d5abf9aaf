package com.umeng.pro

import com.zhouyou.http.b
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class MainModel: BaseModel() {
    override fun onDestroy() {

    }

    /**
     * Token is fetched from TokenManager on every call rather than stored in the model.
     */
    fun getIndex(callback: EasyCallBack<String>) {
        b.e("bailin/index")
            .c("token", TokenManager.getInstance().token)
            .a(callback)
    }

    fun getCircleInfo(id : String, simpleCallBack: SimpleCallBack<String>){
        b.e("TuBu/CircleInfo")
            .c("token", TokenManager.getInstance().token)
            .c("cid",id)
            .a(simpleCallBack)
    }

    fun isJoinCircle(circleId : String, simpleCallBack: SimpleCallBack<String>) {
        b.e("TuBu/IsJoinCircle")
            .c("cid", circleId)
            .c("token", TokenManager.getInstance().token)
            .a(simpleCallBack)
    }


    fun likeCircleComment(cid: String, simpleCallBack: SimpleCallBack<String>) {
        b.e("TuBu/CircleCommentLike")
            .c("comment_id", cid)
            .c("token", TokenManager.getInstance().token)
            .a(simpleCallBack)
    }

    /**
     * Type picks the endpoint: 1 all, 2 mine, 3 attention, 4 recommend; any other value falls back
     * to type 1's endpoint.
     */
    fun getCircleCommentList(cid: String,page: Int,type : Int, easyCallBack: ListCallBack<String>) {
        val url = when(type){
             1-> "TuBu/CirclecommentList"
             2-> "TuBu/MyCircleCommentList"
            3 -> "TuBu/CircleAttentionCommentList"
            4->"TuBu/CircleRecommendCommentList"
            else -> "TuBu/CirclecommentList"
        }
        b.e(url)
            .c("cid", cid)
            .c("page", page.toString())
            .c("token",TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    fun getIndexCircleList(page :Int, easyCallBack: EasyCallBack<String>){
        b.e("TuBuCircle/IndexCircleList")
            .c("page",page.toString())
            .c("token",TokenManager.getInstance().token)
            .a(easyCallBack)

    }

    fun getCountyList(simpleCallBack: SimpleCallBack<String>){
        b.e("TuBuCircle/getCountyList")
            .c("token",TokenManager.getInstance().token)
            .a(simpleCallBack)

    }

    /**
     * The address is passed as given; an empty string is still sent as the addr value.
     */
    fun getCircleList(address :String,page: Int,simpleCallBack: SimpleCallBack<String>){
        b.e("TuBuCircle/getCircleList")
            .c("token",TokenManager.getInstance().token)
            .c("addr" ,address)
            .c("page",page.toString())
            .a(simpleCallBack)

    }
    //删除回复
    fun deleteCircleComment(cid: String, simpleCallBack: SimpleCallBack<String>) {
        b.e("TuBu/delCircleComment")
            .c("comment_id", cid)
            .c("token", TokenManager.getInstance().token)
            .a(simpleCallBack)
    }
}
