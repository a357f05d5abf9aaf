/*
 * Shows one order's payment screen. initEventAndData reads the orderId that newInstance stored and
 * asks ProfessorInfoPresenter to load that order. It also wires a PublishSubject that binds each
 * OrderDetails to the views on the main thread. The presenter answers through updateView, where a
 * message of type 1 carries the OrderDetails and is pushed into the subject. Tapping tv_pay asks
 * the presenter to pay the same orderId.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.bean.OrderDetails
import com.umeng.pro.ProfessorInfoPresenter
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_order_pay.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.EmptyUtils

class OrderPayFragment : BaseFragment<ProfessorInfoPresenter>() {

    private lateinit var glideImageLoader: GlideImageLoader
    /**
     * Assigned in initEventAndData, and updateView relies on it being set before the first type-1
     * message arrives.
     */
    private lateinit var publishSubject: PublishSubject<OrderDetails>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_order_pay, container, false)
    }

    override fun lazyLoadData() {

    }

    override fun initEventAndData() {
        mPresenter = ProfessorInfoPresenter(this)
        glideImageLoader = GlideImageLoader()
        // Null when the fragment was not built through newInstance; the value is passed on
        // unchecked to both presenter calls.
        val orderId = arguments?.getString("orderId")
        mPresenter?.let {
            it.initDataPayFragment(orderId)
        }
        publishSubject = PublishSubject.create()
        publishSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                glideImageLoader.load(rxContext, it.avatar,iv_user_ava)
                tv_neg_userName.text = it.username
                tv_job_position.setText(it.menu_name)
                tv_start_time.setText(it.starttime)
                tv_order_number.setText(it.order_number)
                // An empty price or the exact text "0.00" shows " 免费"; any other value, e.g.
                // "12.50", becomes " 12.50 元".
                tvRemainingTimes.setText(if (EmptyUtils.isEmpty(it.order_price) || "0.00" == it.order_price) " 免费" else " " + it.order_price + " 元")
            })
        RxView.clicks(tv_pay).subscribe(Consumer {
            mPresenter?.payOrder(orderId)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1 ->{
                publishSubject.onNext(message.obj as OrderDetails)
            }
        }
    }


    companion object {
        fun newInstance(
            orderId: String
        ): OrderPayFragment {
            val fragment = OrderPayFragment()
            val args = Bundle()
            // The key must match the one initEventAndData reads.
            args.putString("orderId", orderId)
            fragment.arguments = args
            return fragment
        }
    }
}
