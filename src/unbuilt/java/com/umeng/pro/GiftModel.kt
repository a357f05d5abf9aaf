package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Every request sends the current token, and the raw response string goes to the callback.
 */
class GiftModel : BaseModel() {

    fun getGiftList(easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("gold/myGift")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * type and page are sent as decimal strings.
     */
    fun getGiftLog(type : Int,page:Int,easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("gold/getGiftLog")
            .params("token", TokenManager.getInstance().token)
            .params("type",type.toString())
            .params("page",page.toString())
            .execute(easyCallBack)
    }

    fun giftToGold(rid:String,easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("gold/GiftToGold")
            .params("token", TokenManager.getInstance().token)
            .params("rid",rid)
            .execute(easyCallBack)
    }

}
