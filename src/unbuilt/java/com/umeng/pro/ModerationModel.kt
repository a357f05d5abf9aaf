package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.callback.SimpleCallBack

class ModerationModel : BaseModel() {
    fun blockUser(userId :String,callBack: SimpleCallBack<String>){
        // The id goes under the key "tid", not "uid". The token is read from TokenManager on every
        // call, so each request carries the current one.
        EasyHttp.get("user/blackuser")
            .params("tid",userId)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
    fun shieldYueThread(tid :String,callBack: SimpleCallBack<String>){
        EasyHttp.get("YueBu/Shield")
            .params("type","thread")
            .params("tid",tid)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
    fun shieldCircleComment(commentId :String,callBack: SimpleCallBack<String>){
        // Sends the comment id as "cid" with type "recommend", while deleteCircleComment sends the
        // same kind of id as "comment_id".
        EasyHttp.get("TuBu/CirecleShield")
            .params("cid",commentId)
            .params("token",TokenManager.getInstance().token)
            .params("type","recommend")
            .execute(callBack)
    }
    fun shieldTuBuThread(tid :String,callBack: SimpleCallBack<String>){
        EasyHttp.get("TuBu/Shield")
            .params("type","thread")
            .params("tid",tid)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
    fun shieldSquareThread(tid :String,callBack: SimpleCallBack<String>){
        // Unlike the other shield calls, this one also sends the current user's uid alongside the
        // token.
        EasyHttp.get("square/shield")
            .params("type","thread")
            .params("tid",tid)
            .params("token",TokenManager.getInstance().token)
            .params("uid", UserManager.getInstance().uid)
            .execute(callBack)
    }
    fun deleteTuBuSquare(tid :String, callBack: SimpleCallBack<String>){
        EasyHttp.post("TuBu/delSquare")
            .params("tid",tid)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
    fun deleteSquare(tid :String, callBack: SimpleCallBack<String>){
        EasyHttp.post("square/delSquare")
            .params("tid",tid)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
    fun deleteYueSquare(tid :String, callBack: SimpleCallBack<String>){
        EasyHttp.get("YueBu/delSquare")
            .params("token",TokenManager.getInstance().token)
            .params("tid",tid)
            .execute(callBack)
    }
    fun deleteCircleComment(commentId: String,callBack: SimpleCallBack<String>){
        EasyHttp.get("TuBu/delCircleComment")
            .params("comment_id",commentId)
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }
}
