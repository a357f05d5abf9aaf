package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager

class ModerationModel : BaseModel() {
    fun blockUser(userId :String,callBack: SimpleCallBack<String>){
        // The id goes under the key "tid", not "uid". The token is read from TokenManager on every
        // call, so each request carries the current one.
        EasyHttp.e("user/blackuser")
            .c("tid",userId)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
    fun shieldYueThread(tid :String,callBack: SimpleCallBack<String>){
        EasyHttp.e("YueBu/Shield")
            .c("type","thread")
            .c("tid",tid)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
    fun shieldCircleComment(commentId :String,callBack: SimpleCallBack<String>){
        // Sends the comment id as "cid" with type "recommend", while deleteCircleComment sends the
        // same kind of id as "comment_id".
        EasyHttp.e("TuBu/CirecleShield")
            .c("cid",commentId)
            .c("token",TokenManager.getInstance().token)
            .c("type","recommend")
            .a(callBack)
    }
    fun shieldTuBuThread(tid :String,callBack: SimpleCallBack<String>){
        EasyHttp.e("TuBu/Shield")
            .c("type","thread")
            .c("tid",tid)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
    fun shieldSquareThread(tid :String,callBack: SimpleCallBack<String>){
        // Unlike the other shield calls, this one also sends the current user's uid alongside the
        // token.
        EasyHttp.e("square/shield")
            .c("type","thread")
            .c("tid",tid)
            .c("token",TokenManager.getInstance().token)
            .c("uid", UserManager.getInstance().uid)
            .a(callBack)
    }
    fun deleteTuBuSquare(tid :String, callBack: SimpleCallBack<String>){
        EasyHttp.f("TuBu/delSquare")
            .c("tid",tid)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
    fun deleteSquare(tid :String, callBack: SimpleCallBack<String>){
        EasyHttp.f("square/delSquare")
            .c("tid",tid)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
    fun deleteYueSquare(tid :String, callBack: SimpleCallBack<String>){
        EasyHttp.e("YueBu/delSquare")
            .c("token",TokenManager.getInstance().token)
            .c("tid",tid)
            .a(callBack)
    }
    fun deleteCircleComment(commentId: String,callBack: SimpleCallBack<String>){
        EasyHttp.e("TuBu/delCircleComment")
            .c("comment_id",commentId)
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }
}
