/*
 * Presenter for the professor screens. Each public method makes one OtoOrderModel2 call, parses
 * the string reply with GsonKit, and then either hands the result to the view through
 * updateView(getMessage(code, data)) or shows a toast. showChargePop opens a service picker that
 * launches OrderProfessorActivity. commit uploads an order and reports its id, and payOrder starts
 * a WeChat payment through JPay. Callbacks that check for a null body ignore it without a toast.
 */
package com.umeng.pro

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.professor.bean.OrderBean
import com.elsanex.toyo.function.professor.bean.OrderDetails
import com.elsanex.toyo.function.professor.bean.PayBean
import com.elsanex.toyo.function.professor.bean.ProfessorBean
import com.elsanex.toyo.function.professor.bean.TeacherTimeBean
import com.elsanex.toyo.function.professor.view.OrderProfessorActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.umeng.R
import org.json.JSONObject
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class ProfessorInfoPresenter(view:IView) : BasePresenter<OtoOrderModel2>(view){
    init {
        // Set once here, so every request method below shares this model instance.
        model=OtoOrderModel2()
    }
    fun initDataOrderFragment(teacherId:String?){
        model.loadTeacherTime(teacherId,object : SimpleCallBack<String>(){
            override fun onError(np: ApiException?) {
                ToastUtils.show("加载失败！原因："+np?.message)
            }

            override fun onSuccess(t: String?) {
                if (t!=null){
                    // The reply only counts as bookable when it parses as JSON and its dateList is
                    // non-empty. A parse failure becomes null through runCatching and falls to the
                    // "cannot book" toast instead of throwing.
                    if (EmptyUtils.isNotEmpty(runCatching { JSONObject(t).opt("dateList") }.getOrNull())){
                        val data= GsonKit.jsonToBean(t, TeacherTimeBean::class.java)
                        // Message code 2 carries the schedule, and the qualified this reaches the
                        // presenter's view rather than the callback's.
                        this@ProfessorInfoPresenter.view.updateView(getMessage(2,data))
                    }else
                    {
                        ToastUtils.show("无法预约该专家！")
                    }

                }
            }

        })
    }
    fun initDataPayFragment(orderId: String?){
        model.loadOrderDetail(orderId, object : SimpleCallBack<String>() {
            override fun onError(np: ApiException?) {
                ToastUtils.show("加载失败！原因："+np?.message)
            }

            override fun onSuccess(t: String?) {
                if (t!=null){
                    val data=GsonKit.jsonToBean(t, OrderDetails::class.java)
                    // Code 1 is also sent by initData and commit, so the payload type depends on
                    // which method the view called.
                    view.updateView(getMessage(1,data))
                }
            }

        })
    }
    /**
     * 支付订单
     */
    fun payOrder(orderId: String?){
        model.submitPay(orderId,object : SimpleCallBack<String>(){
            override fun onError(np: ApiException) {
                ToastUtils.show(np.message)
            }

            override fun onSuccess(t: String) {
                val payBean= GsonKit.jsonToBean(t,PayBean::class.java)
                // code is compared as a string, so only the exact text 200 starts payment, and a
                // null data field skips payment silently.
                if (payBean.code=="200"){
                    val b=payBean.data
                    b?.run {
                        // run makes the data bean the receiver, so appid through sign are read
                        // from it.
                        JPay.getIntance(view.rxContext).toWxPay(appid,partnerid,prepayid,noncestr,timestamp,sign,object : JPay.JPayListener{
                            override fun onPayCancel() {
                                ToastUtils.show("支付取消")
                            }

                            override fun onPayError(code: Int, s: String?) {
                                ToastUtils.show("支付失败！$s")
                            }

                            override fun onPaySuccess() {
                                view.rxContext.finish()
                                ToastUtils.show("支付成功！")
                            }

                        })
                    }
                }else
                {
                    ToastUtils.show(payBean.msg)
                }
            }

        })
    }

    fun initData(teacherId: String?){
        model.loadTeacherShow(teacherId,object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                // The base EasyCallBack handling runs first; a null bean from GsonKit sends
                // nothing to the view.
                super.onSuccess(t)
                if (t!=null){
                    GsonKit.jsonToBean(t,ProfessorBean::class.java)?.let {
                        view.updateView(getMessage(1,it))
                    }
                }
            }
        })
    }

    fun showChargePop(teacher: HomeItemBean){
        teacher.charge?.let { charge ->
            val list=ArrayList<String>()
            // Charges without charge_typetext are dropped, and each label is the text directly
            // followed by the price, e.g. "Call" and 50 give "Call50".
            charge.forEach {
                it.charge_typetext?.let { text ->
                    list.add(text + it.charge_price)
                }
            }
            // The picker index refers to the filtered rows, so the callback applies the same null
            // filter before indexing. For example, with charges [no text, Call/50] only one row is
            // shown, and index 0 picks the second charge's charge_id. A null charge list shows no
            // dialog.
            MaterialDialog.Builder(view.rxContext)
                    .title("选择服务")
                    .items(list)
                    .itemsColorRes(R.color.colorPrimary)
                    .itemsCallback { _, _, index, _ ->
                        startToWriteOrder(teacher.teacher_id,charge.filter { it.charge_typetext!=null }[index].charge_id)
                    }
                    .show()
        }
    }

    /**
     * Both IDs travel as string extras under the two extra_order_teacher keys, which the started
     * activity has to read back.
     */
    private fun startToWriteOrder(teacher_id:String?,charge_id: String?){
        val intent=Intent(view.rxContext,OrderProfessorActivity::class.java)
        intent.putExtra("extra_order_teacher_id",teacher_id)
        intent.putExtra("extra_order_teacher_charge_id",charge_id)
        startActivity(intent)
    }
    fun commit(chargeId:String?,teacherId:String?,date_id:String?,question:String){
        model.uploadOrder(chargeId,teacherId,date_id,question,object : SimpleCallBack<String>(){
            override fun onSuccess(t: String?) {
                if (t!=null){
                    val data=GsonKit.jsonToBean(t, OrderBean::class.java)
                    // On code 200 the new order_id goes to the view with code 1; any other code
                    // shows the server's msg.
                    if (data.code=="200"){
                        view.updateView(getMessage(1,data.order_id))
                    }else
                    {
                        ToastUtils.show(data.msg)
                    }
                }
            }

            override fun onError(np: ApiException?) {
                ToastUtils.show("提交失败！原因："+np?.message)
            }
        })
    }

}
