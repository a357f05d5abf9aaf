package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.callback.SimpleCallBack

class MainModel: BaseModel() {
    override fun onDestroy() {

    }

    /**
     * Token is fetched from TokenManager on every call rather than stored in the model.
     */
    fun getIndex(callback: EasyCallBack<String>) {
        EasyHttp.get("bailin/index")
            .params("token", TokenManager.getInstance().token)
            .execute(callback)
    }

    fun getCircleInfo(id : String, simpleCallBack: SimpleCallBack<String>){
        EasyHttp.get("TuBu/CircleInfo")
            .params("token", TokenManager.getInstance().token)
            .params("cid",id)
            .execute(simpleCallBack)
    }

    fun isJoinCircle(circleId : String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("TuBu/IsJoinCircle")
            .params("cid", circleId)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }


    fun likeCircleComment(cid: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("TuBu/CircleCommentLike")
            .params("comment_id", cid)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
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
        EasyHttp.get(url)
            .params("cid", cid)
            .params("page", page.toString())
            .params("token",TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun getIndexCircleList(page :Int, easyCallBack: EasyCallBack<String>){
        EasyHttp.get("TuBuCircle/IndexCircleList")
            .params("page",page.toString())
            .params("token",TokenManager.getInstance().token)
            .execute(easyCallBack)

    }

    fun getCountyList(simpleCallBack: SimpleCallBack<String>){
        EasyHttp.get("TuBuCircle/getCountyList")
            .params("token",TokenManager.getInstance().token)
            .execute(simpleCallBack)

    }

    /**
     * The address is passed as given; an empty string is still sent as the addr value.
     */
    fun getCircleList(address :String,page: Int,simpleCallBack: SimpleCallBack<String>){
        EasyHttp.get("TuBuCircle/getCircleList")
            .params("token",TokenManager.getInstance().token)
            .params("addr" ,address)
            .params("page",page.toString())
            .execute(simpleCallBack)

    }
    //删除回复
    fun deleteCircleComment(cid: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("TuBu/delCircleComment")
            .params("comment_id", cid)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }
}
