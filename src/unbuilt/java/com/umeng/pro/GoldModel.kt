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
        EasyHttp.e("gold/userBlance")
            .param("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 金币价格
     */
    fun getGoldPrice(easyCallBack: EasyCallBack<String>){
        EasyHttp.e("pay/GoldPrice")
            .param("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 购买金币
     */
    fun payGold(payType:String,num: String,easyCallBack: EasyCallBack<String>){
        // payType and num are sent exactly as given and are not checked here.
        EasyHttp.e("pay/goldPay")
            .param("token", TokenManager.getInstance().token)
            .param("pay_type",payType)
            .param("num",num)
            .execute(easyCallBack)
    }

    /**
     * 获取用户的金币收支记录
     * @param type 金币账户流水类型
     * @param page 页码
     */
    fun getGoldLog(type: Int,page: Int,easyCallBack: EasyCallBack<String>){
        // type and page are sent as decimal strings, so type 2, page 3 becomes "2" and "3".
        EasyHttp.e("gold/getGoldLog")
            .param("token", TokenManager.getInstance().token)
            .param("type",type.toString())
            .param("page",page.toString())
            .execute(easyCallBack)
    }


    /**
     * 获取兑换金币的价格
     * @param type 类型
     */
    fun getRewardPrice(type: Int,easyCallBack: EasyCallBack<String>){
        EasyHttp.e("gold/rewardPrice")
            .param("token", TokenManager.getInstance().token)
            .param("type",type.toString())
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
        EasyHttp.e("gold/convert")
            .param("token", TokenManager.getInstance().token)
            .param("rid",rid)
            .param("address",address)
            .param("name",name)
            .param("phone",phone)
            .execute(easyCallBack)
    }

    /**
     * 兑换vip
     * @param rid 奖品id
     */
    fun convertVip(rid: String,easyCallBack: EasyCallBack<String>){
        // Unlike convertGold, this sends no recipient details, only rid.
        EasyHttp.e("gold/convertVip")
            .param("token", TokenManager.getInstance().token)
            .param("rid",rid)
            .execute(easyCallBack)
    }
}
