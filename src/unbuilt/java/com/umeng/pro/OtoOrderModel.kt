package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack

/**
 * Each call posts to a path under "oto/" with string parameters. uid is read from UserManager at
 * call time, and the result goes to the given callback.
 */
class OtoOrderModel : BaseModel() {
    override fun onDestroy() {

    }

    /**
     * The page number is sent as a decimal string, so 2 becomes "2".
     */
    fun loadMyOrders(i: Int, simpleCallBack: SimpleCallBack<String>) {
        com.zhouyou.http.b.e("oto/OtoMyOrders")
                .c("page",i.toString())
                .c("uid",UserManager.getInstance().uid)
                .a(simpleCallBack)
    }

    /**
     * A null id is passed on as is, with no check here.
     */
    fun loadOrderDetail(id : String? , simpleCallBack: SimpleCallBack<String>) {
        com.zhouyou.http.b.e("oto/OtoOrdersDetail")
                .c("order_id",id)
                .a(simpleCallBack)
    }

    fun payOrder(orderId: String? , simpleCallBack: SimpleCallBack<String>){
        com.zhouyou.http.b.e("oto/setPay")
                .c("oid",orderId)
                .c("uid",UserManager.getInstance().uid)
                .a(simpleCallBack)
    }

    /**
     * This string embeds the order id, so order 15 gives "oto/otoThread15" and each order gets its
     * own entry. A null id gives "oto/otoThreadnull".
     */
    fun loadThread(orderId: String?, simpleCallBack: SimpleCallBack<String>) {
        com.zhouyou.http.b.e("oto/otoThread")
                .c("order_id", orderId)
                .c("uid", UserManager.getInstance().uid)
                .a(CacheMode.FIRSTREMOTE)
                .b("oto/otoThread$orderId")
                .a(simpleCallBack)
    }

    fun uploadThread(orderId: String, content : String, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("oto/otoUploadThread")
                .c("order_id",orderId)
                .c("thread_text",content)
                .c("uid",UserManager.getInstance().uid)
                .a(easyCallBack)
    }
}
