package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class GoldApiModel : BaseModel() {
    // rewardPrice : rewardPrice    获取打赏内容
    fun getRewardPrice(type:Int, callBack: EasyCallBack<String>){
        // type is sent as its decimal string, for example 2 becomes "2".
        EasyHttp.get("gold/rewardPrice")
           .params("token",TokenManager.getInstance().token)
           .params("type",type.toString())
           .execute(callBack)
    }

    // userBlance : userBlance    查询用户余额
    fun getUserBalance(callBack: EasyCallBack<String>){
        EasyHttp.get("gold/userBlance")
            .params("token",TokenManager.getInstance().token)
            .execute(callBack)
    }

    // sendGift : sendGift       赠送礼物
    // toReward : toReward       给予打赏
    fun sendReward(tuid:String,rid:String,type: Int,callBack: EasyCallBack<String>){
        // Only type 2 goes to toReward. Every other value, including 0 or negatives, goes to
        // sendGift.
        EasyHttp.get(if (type == 2)"gold/toReward" else "gold/sendGift")
            .params("token",TokenManager.getInstance().token)
            .params("tuid",tuid)
            .params("rid",rid)
            .execute(callBack)
    }

}
