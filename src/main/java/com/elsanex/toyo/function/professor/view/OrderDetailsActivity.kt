/*
 * Shows one order's details and offers actions that depend on its order_status string. initData
 * requests the details, and updateView forwards each type 1 reply into a PublishSubject. The
 * subscriber for that subject runs on the main thread. It fills the views, caches the details in
 * orderDetails and shows or hides tv_play. The toolbar's right text and tv_play both read that
 * cache and branch on the status to call the presenter or show a toast. initView must run before
 * initData because the subject is created and subscribed in initView, and a PublishSubject does
 * not replay items sent before subscription.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.bean.OrderDetails
import com.elsanex.toyo.function.professor.presenter.OrderPresenter
import com.umeng.pro.GlideImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.activity_order_details.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.EmptyUtils

class OrderDetailsActivity : BaseActivity<OrderPresenter>() {
    private var orderId: String? = null
    private lateinit var publishSubject: PublishSubject<OrderDetails>
    private lateinit var glideImageLoader: GlideImageLoader
    /**
     * Null until the first details arrive; both click handlers do nothing while it is null.
     */
    private var orderDetails: OrderDetails? = null
    override fun initData() {
        orderId = intent.getStringExtra("extra_order_id")
        mPresenter = OrderPresenter(this)
        mPresenter?.getOrderDetails(orderId)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                // A type 1 message must carry an OrderDetails; the cast throws ClassCastException
                // otherwise.
                publishSubject.onNext(message.obj as OrderDetails)
            }
        }
    }
    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.bar_arrow_bt)).subscribe(object : Consumer<Any> {

            override fun accept(t: Any) {
                onBackPressed()
            }

        })
        val findViewById = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        val tvRight : TextView = findViewById<TextView>(R.id.tv_right)
        tvRight .visibility = View.VISIBLE
        findViewById.text = ""
        tvRight.text = ""
        RxView.clicks(tvRight).subscribe(object : Consumer<Any> {

            override fun accept(t: Any) {
                // Copied to a local val so the null check smart-casts; the mutable property itself
                // cannot be smart-cast.
                val details = orderDetails
                if (details != null) {
                    // Any status other than "0", "1", "2", "4" or "6", such as "3", matches no
                    // branch and the click does nothing.
                    when (details.order_status) {
                        "0" -> {
                          mPresenter?.handlePendingOrder(details.order_id)
                        }
                        "1" -> {
                            ToastUtils.show("")
                        }
                        "2" -> {
                            ToastUtils.show("")

                        }
                        "4" -> {
                            // Unlike the "0" branch and tv_play's "4" branch, this passes the
                            // intent's orderId rather than the loaded details' order_id.
                            mPresenter?.handleOngoingOrder(orderId)
                        }
                        "6" -> {
                            ToastUtils.show("")
                        }
                    }
                }

            }

        })
         publishSubject = PublishSubject.create()
         glideImageLoader = GlideImageLoader()
        // observeOn moves view updates to the UI thread whichever thread calls onNext.
        publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<OrderDetails> {
            override fun accept(t: OrderDetails) {
                glideImageLoader.displayImage(rxContext,t.avatar, iv_user_ava)
                tv_neg_userName.text = t.username
                tv_job_position.text = t.menu_name
                tv_start_time.text = t.starttime
                tv_order_number.text = t.order_number
                // The price is shown only when it is non-empty and not the exact string "0.00".
                // Because the test is a string comparison, "0" or "0.0" would still be shown, and
                // "12.50" is displayed with a leading space.
                tvRemainingTimes.text = if (EmptyUtils.isEmpty(t.order_price) || t.order_price == "0.00") "" else (" " + t.order_price + "")
                // Cached before the status switch below, which reads the status back from this
                // field.
                this@OrderDetailsActivity.orderDetails = t
                // the action button is only shown for statuses "0" and "4"
                when(this@OrderDetailsActivity.orderDetails?.order_status){
                    "0" ->{
                        tv_play.visibility = View.VISIBLE
                        tv_play.text = ""
                    }
                    "1" ->{
                        tv_play.visibility = View.GONE
                    }
                    "2" ->{
                        tv_play.visibility = View.GONE
                    }
                    "4" ->{
                        tv_play.visibility = View.VISIBLE
                        tv_play.text = ""
                    }
                    "6" ->{
                        tv_play.visibility = View.GONE
                    }

                }
            }

        })
        RxView.clicks(tv_play).subscribe(object : Consumer<Any> {
            override fun accept(t: Any) {
                orderDetails?.let {
                    when (orderDetails?.order_status) {
                        "0" -> {
                            mPresenter?.handlePendingOrder(it.order_id)
                        }
                        "1" -> {
                        ToastUtils.show("")
                        }
                        "2" -> {
                        ToastUtils.show("")
                        }
                        "4" -> {
                            // Each of order_id, tuid and teacher_name is asserted non-null with
                            // !!, so a missing field throws NullPointerException on click.
                            mPresenter?.openOngoingOrder(it.order_id!!,it.tuid!!,it.teacher_name!!)
                        }
                        "6" -> {
                        ToastUtils.show("")
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        // initView runs before initData so the subject is subscribed before any details can be
        // delivered.
        initView()
        initData()
    }
}
