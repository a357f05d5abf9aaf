package com.elsanex.toyo.function.wallet.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.wallet.bean.MyGift
import com.umeng.pro.GiftPresenter
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.gift_prop_withdraw_dialog_layout.*
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.EventBus

class PropWithdrawDialogFragment : BaseDialogFragment<GiftPresenter>() {
    private lateinit var gift: MyGift
    private lateinit var glideImageLoader: GlideImageLoader
    private var exchangeCount = 0
    private var amount = 0

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle) : PropWithdrawDialogFragment {
            val fragment = PropWithdrawDialogFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gift_prop_withdraw_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initVar()
        initView()
    }

    private fun initVar() {
        mPresenter = GiftPresenter(this)
        glideImageLoader = GlideImageLoader()
        arguments?.let {
            // The bundle must hold a "gift" parcelable, or the read of gift below throws.
            gift = it.getParcelable("gift")!!
        }
        // The count starts at the full owned quantity, so the dialog opens at the maximum and
        // increase is refused at first.
        exchangeCount = gift.count!!.toInt()
    }

    private fun initView() {
        glideImageLoader.load(requireContext(), gift.icon, ivProp)
        tvPropName.text = gift.title
        tvPrice.text = buildString {
            append('1')
            append(gift.title)
            append(" = ")
            append(gift.price)
            append("徒徒币")
        }
        tvCount.text = exchangeCount.toString()
        // Total is count × unit price; for example, 3 items at price 10 give 30.
        amount = exchangeCount * gift.price!!.toInt()
        tvAmount.text = amount.toString()
        ibCountIncrease.setOnClickListener { increaseCount() }
        ibCountDecrease.setOnClickListener { decreaseCount() }

        // Throttled exchange button clicks
        RxView.clicks(btnExchange)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    mPresenter?.propWithdraw(gift.rid!!)
                }
            })

        // Allowing state loss keeps closing from throwing after the state has been saved.
        ibClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun increaseCount() {
        if (exchangeCount >= gift.count?.toInt()!!) {
            ToastUtils.show("已达最大兑换数量")
            return
        }
        ++exchangeCount
        tvCount.text = exchangeCount.toString()
        amount = exchangeCount * gift.price?.toInt()!!
        tvAmount.text = amount.toString()
    }

    private fun decreaseCount() {
        // The floor is 1, so an exchange never shows zero items.
        if (exchangeCount <= 1)
            return

        --exchangeCount
        tvCount.text = exchangeCount.toString()
        amount = exchangeCount * gift.price?.toInt()!!
        tvAmount.text = amount.toString()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Only type 4 credits the balance, refreshes and closes; other messages go to the base
        // handler alone.
        if (message.type == 4) {
            ToastUtils.show(message.obj as String)
            val userInfo = UserManager.getInstance().userInfo!!
            // Credits the cached balance with the total last shown (count × price) and does not
            // re-read it from the server.
            userInfo.balance += amount
            // Listeners on "gift_owned_update" only get the tag; the payload is empty.
            EventBus.getDefault().post("", "gift_owned_update")
            dismissAllowingStateLoss()
        }
    }
}
