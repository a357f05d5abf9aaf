package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.b
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack

class OtoOrderModel2 : BaseModel() {

    fun loadTeacherShow(teacherId: String?, easyCallBack: EasyCallBack<String>) {
        // The key passed to b() includes teacherId. For example, "12" gives
        // "oto/OtoTeacherShow12", and null gives "oto/OtoTeacherShownull".
        b.e("oto/OtoTeacherShow").c("tid", teacherId)
            .a(CacheMode.FIRSTREMOTE)
            .b("oto/OtoTeacherShow" + teacherId)
            .a(easyCallBack)
    }

    fun loadTeacherTime(teacherId: String?, simpleCallBack: SimpleCallBack<String>) {
        b.e("oto/OtoTeacherTime").c("tid", teacherId).a(simpleCallBack)
    }

    override fun onDestroy() {}

    fun submitPay(orderId: String?, simpleCallBack: SimpleCallBack<String>) {
        // uid is read from UserManager at call time, not passed in by the caller.
        b.e("oto/setPay").c("oid", orderId).c("uid", UserManager.getInstance().getUid())
            .a(simpleCallBack)
    }

    fun uploadOrder(
        chargeId: String?,
        teacherId: String?,
        dateId: String?,
        question: String,
        simpleCallBack: SimpleCallBack<String>,
    ) {
        // Unlike the other requests, this one starts with f(), not e().
        b.f("oto/OtoOrderUpload").c("teacher_id", teacherId)
            .c("order_charge_id", chargeId).c("order_date_id", dateId).c("order_text", question)
            .c("uid", UserManager.getInstance().getUid()).a(simpleCallBack)
    }

    fun loadOrderDetail(orderId: String?, simpleCallBack: SimpleCallBack<String>) {
        b.e("oto/OtoOrdersDetail").c("order_id", orderId)
            .a(simpleCallBack)
    }

}
