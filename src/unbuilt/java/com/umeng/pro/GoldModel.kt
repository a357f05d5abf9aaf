package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Gold balance, purchase and redemption requests. Every call sends the current token and returns
 * the raw String response.
 */
class GoldModel:BaseModel() {

    /**
     * 获取用户金币余额
     */
    fun getUserBalance(easyCallBack: EasyCallBack<String>){
        EasyHttp.get("gold/userBlance")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 金币价格
     */
    fun getGoldPrice(easyCallBack: EasyCallBack<String>){
        EasyHttp.get("pay/GoldPrice")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 购买金币
     */
    fun payGold(payType:String,num: String,easyCallBack: EasyCallBack<String>){
        // payType and num are sent exactly as given and are not checked here.
        EasyHttp.get("pay/goldPay")
            .params("token", TokenManager.getInstance().token)
            .params("pay_type",payType)
            .params("num",num)
            .execute(easyCallBack)
    }

    /**
     * 获取用户的金币收支记录
     * @param type 金币账户流水类型
     * @param page 页码
     */
    fun getGoldLog(type: Int,page: Int,easyCallBack: EasyCallBack<String>){
        // type and page are sent as decimal strings, so type 2, page 3 becomes "2" and "3".
        EasyHttp.get("gold/getGoldLog")
            .params("token", TokenManager.getInstance().token)
            .params("type",type.toString())
            .params("page",page.toString())
            .execute(easyCallBack)
    }


    /**
     * 获取兑换金币的价格
     * @param type 类型
     */
    fun getRewardPrice(type: Int,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("gold/rewardPrice")
            .params("token", TokenManager.getInstance().token)
            .params("type",type.toString())
            .execute(easyCallBack)
    }

    /**
     * 兑换实物
     * @param rid 奖品id
     * @param name 大名
     * @param address 地址
     * @param phone 手机号
     */
    fun convertGold(rid: String,name: String,address: String,phone: String,easyCallBack: EasyCallBack<String>){
        // The recipient name, address and phone are sent exactly as given, together with the prize
        // rid.
        EasyHttp.get("gold/convert")
            .params("token", TokenManager.getInstance().token)
            .params("rid",rid)
            .params("address",address)
            .params("name",name)
            .params("phone",phone)
            .execute(easyCallBack)
    }

    /**
     * 兑换vip
     * @param rid 奖品id
     */
    fun convertVip(rid: String,easyCallBack: EasyCallBack<String>){
        // Unlike convertGold, this sends no recipient details, only rid.
        EasyHttp.get("gold/convertVip")
            .params("token", TokenManager.getInstance().token)
            .params("rid",rid)
            .execute(easyCallBack)
    }
}
