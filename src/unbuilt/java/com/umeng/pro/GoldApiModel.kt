package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class GoldApiModel : BaseModel() {
    // rewardPrice : rewardPrice    获取打赏内容
    fun getRewardPrice(type:Int, callBack: EasyCallBack<String>){
        // type is sent as its decimal string, for example 2 becomes "2".
        EasyHttp.e("gold/rewardPrice")
           .c("token",TokenManager.getInstance().token)
           .c("type",type.toString())
           .a(callBack)
    }

    // userBlance : userBlance    查询用户余额
    fun getUserBalance(callBack: EasyCallBack<String>){
        EasyHttp.e("gold/userBlance")
            .c("token",TokenManager.getInstance().token)
            .a(callBack)
    }

    // sendGift : sendGift       赠送礼物
    // toReward : toReward       给予打赏
    fun sendReward(tuid:String,rid:String,type: Int,callBack: EasyCallBack<String>){
        // Only type 2 goes to toReward. Every other value, including 0 or negatives, goes to
        // sendGift.
        EasyHttp.e(if (type == 2)"gold/toReward" else "gold/sendGift")
            .c("token",TokenManager.getInstance().token)
            .c("tuid",tuid)
            .c("rid",rid)
            .a(callBack)
    }

}
