/*
 * Shows the negotiation entries for the order whose id arrives in the "extra_order_id" intent
 * extra. onCreate inflates the layout, runs initView to wire the back button, the list and the
 * start button, and only then runs initData, which creates the presenter and requests the list.
 * The presenter's replies come back through updateView. That order matters: mAdapter is lateinit
 * and set in initView, so a type 1 message handled before initView would throw.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.adapter.NegAdapter
import com.elsanex.toyo.function.professor.bean.NegotiatingBean
import com.elsanex.toyo.function.professor.presenter.OrderPresenter
import com.elsanex.toyo.utils.EmptyViewFactory

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_negotiating.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

import razerdp.basepopup.BasePopupWindow

class NegotiatingActivity : BaseActivity<OrderPresenter>() {
    private var orderId: String? = null
    /**
     * Created empty in initView; updateView replaces its data when the list arrives.
     */
    private lateinit var mAdapter: NegAdapter
    override fun initData() {
        orderId = intent.getStringExtra("extra_order_id")
        mPresenter = OrderPresenter(this)
        // getStringExtra returns null when the extra is missing, and that null is passed on
        // unchanged here and in every later request.
        mPresenter?.getNegotiationList(orderId)
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.bar_arrow_bt)).subscribe(object : Consumer<Any> {

            override fun accept(t: Any) {
                onBackPressed()
            }

        })
        val findViewById = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        findViewById.text = ""
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = NegAdapter(ArrayList())
        mAdapter.openLoadAnimation()
        rvList.adapter = mAdapter
        RxView.clicks(tv_start_neg).subscribe(object : Consumer<Any> {
            override fun accept(t: Any) {
                // Hides the start button with a slide-out animation while the negotiation popup is
                // open, so it cannot be tapped twice.
                tv_start_neg.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                tv_start_neg.visibility = View.GONE
                // the button slides back in once the popup is dismissed
                mPresenter?.startNegotiation(orderId, object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        tv_start_neg.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                        tv_start_neg.visibility = View.VISIBLE
                    }
                })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_negotiating)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            3 -> {
                // Type 3 requests the list again with the same orderId used in initData.
                mPresenter?.getNegotiationList(orderId)
            }
            1 -> {
                val obj = message.obj as NegotiatingBean
                // setNewData replaces the adapter's whole contents rather than appending to them.
                mAdapter.setNewData(obj.list)
                // The empty view is attached only after the first reply, so no empty placeholder
                // shows while the first request is pending.
                mAdapter.emptyView = EmptyViewFactory.createEmptyView("")
            }

        }
    }
}
