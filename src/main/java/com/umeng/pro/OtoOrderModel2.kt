/*
 * Builds the HTTP requests for one-to-one teacher orders through EasyHttp: teacher details,
 * teacher times, order upload, payment and order detail. Each method adds its parameters and hands
 * the caller's callback to execute, so results and errors reach the caller only through that
 * callback. Payment and upload also read the current user's uid from UserManager at the moment the
 * request is built. onDestroy does nothing, because the model holds no state to release.
 */
package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import com.zhouyou.http.callback.SimpleCallBack

class OtoOrderModel2 : BaseModel() {

    /**
     * FIRSTREMOTE asks the server first and falls back to the copy cached under the key below if
     * the request fails.
     */
    fun loadTeacherShow(teacherId: String?, easyCallBack: EasyCallBack<String>) {
        // The cache key includes teacherId. For example, "12" gives
        // "oto/OtoTeacherShow12", and null gives "oto/OtoTeacherShownull".
        EasyHttp.get("oto/OtoTeacherShow").params("tid", teacherId)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("oto/OtoTeacherShow" + teacherId)
            .execute(easyCallBack)
    }

    fun loadTeacherTime(teacherId: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("oto/OtoTeacherTime").params("tid", teacherId).execute(simpleCallBack)
    }

    override fun onDestroy() {}

    fun submitPay(orderId: String?, simpleCallBack: SimpleCallBack<String>) {
        // The order id goes out as "oid" here but as "order_id" in loadOrderDetail, because each
        // endpoint names its parameters separately.
        EasyHttp.get("oto/setPay").params("oid", orderId).params("uid", UserManager.getInstance().getUid())
            .execute(simpleCallBack)
    }

    fun uploadOrder(
        chargeId: String?,
        teacherId: String?,
        dateId: String?,
        question: String,
        simpleCallBack: SimpleCallBack<String>,
    ) {
        // Unlike the other requests, this one starts with EasyHttp.post, not EasyHttp.get.
        EasyHttp.post("oto/OtoOrderUpload").params("teacher_id", teacherId)
            .params("order_charge_id", chargeId).params("order_date_id", dateId).params("order_text", question)
            .params("uid", UserManager.getInstance().getUid()).execute(simpleCallBack)
    }

    /**
     * This request sets no cache mode or cache key, so the result comes only from the network
     * call.
     */
    fun loadOrderDetail(orderId: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("oto/OtoOrdersDetail").params("order_id", orderId)
            .execute(simpleCallBack)
    }

}
