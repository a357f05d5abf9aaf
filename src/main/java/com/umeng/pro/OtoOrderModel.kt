/*
 * A stateless request layer for one-to-one orders. Each method sends one GET through EasyHttp and
 * passes the caller's callback straight to execute, so results and errors come back only through
 * that callback. Every call except loadOrderDetail also sends the current user's uid from
 * UserManager. onDestroy has nothing to release because no requests or resources are held.
 */
package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack

class OtoOrderModel : BaseModel() {
    override fun onDestroy() {

    }

    fun loadMyOrders(i: Int, simpleCallBack: SimpleCallBack<String>) {
        // The page number goes out as a string, so page 2 is sent as "2".
        EasyHttp.get("oto/OtoMyOrders")
                .params("page",i.toString())
                .params("uid",UserManager.getInstance().uid)
                .execute(simpleCallBack)
    }

    fun loadOrderDetail(id : String? , simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("oto/OtoOrdersDetail")
                .params("order_id",id)
                .execute(simpleCallBack)
    }

    fun payOrder(orderId: String? , simpleCallBack: SimpleCallBack<String>){
        EasyHttp.get("oto/setPay")
                .params("oid",orderId)
                .params("uid",UserManager.getInstance().uid)
                .execute(simpleCallBack)
    }

    fun loadThread(orderId: String?, simpleCallBack: SimpleCallBack<String>) {
        // FIRSTREMOTE tries the network first and falls back to the cached copy if the request
        // fails.
        EasyHttp.get("oto/otoThread")
                .params("order_id", orderId)
                .params("uid", UserManager.getInstance().uid)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("oto/otoThread$orderId")
                .execute(simpleCallBack)
    }

    fun uploadThread(orderId: String, content : String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("oto/otoUploadThread")
                .params("order_id",orderId)
                .params("thread_text",content)
                .params("uid",UserManager.getInstance().uid)
                .execute(easyCallBack)
    }
}
