/*
 * Shows the user's balance and a three-column grid of recharge options, and hands loading and all
 * actions to WalletPresenter. onCreate sets the layout, wires the views in initView, then asks the
 * presenter for the recharge list and the balance in initData. Results come back through
 * updateView, keyed by message type: type 1 fills the grid and type 3 updates the balance.
 * Pull-to-refresh and the "wallet_balance_update" event both reload the balance.
 */
package com.elsanex.toyo.function.wallet.view

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.wallet.adapter.RechargeAdapter
import com.elsanex.toyo.function.wallet.bean.Recharge
import com.elsanex.toyo.function.wallet.presenter.WalletPresenter

import kotlinx.android.synthetic.main.activity_wallet.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class WalletActivity : BaseSwipeBackActivity<WalletPresenter>() {
    private var goodsDialog: GoodsDialogFragment? = null
    private lateinit var rechargeList: ArrayList<Recharge>
    private lateinit var rechargeAdapter: RechargeAdapter

    init {
        // The presenter is assigned in the initializer, so it already exists when onCreate calls
        // initView and initData.
        mPresenter = WalletPresenter(this)
    }

    override fun initView() {
        toolbar_title.text = ""
        iv_right.visibility = View.VISIBLE
        iv_right.setColorFilter(Color.WHITE)
        iv_right.setImageResource(R.drawable.ic_common_intro)
        //初始化余额信息
        tvBalance.text = UserManager.getInstance().userInfo!!.balance.toString()

        //下拉刷新
        ArmsUtils.setSwipeRefresh(
            swipeRefreshLayout,
            R.color.colorPrimary
        ) { mPresenter?.loadBalance() }
        //返回
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        //帮助中心
        iv_right.setOnClickListener {
            mPresenter?.showIntro()
        }
        //兑换商品
        llExchange.setOnClickListener {
            goodsDialog = GoodsDialogFragment.newInstance(Bundle())
            goodsDialog?.show(supportFragmentManager, "GoodsDialogFragment")

        }
        //消费记录
        btnExpend.setOnClickListener {
            mPresenter?.openBill(WalletBillActivity.TYPE_EXPENSE, "我消费的徒徒币")
        }
        //收入记录
        btnIncome.setOnClickListener {
            mPresenter?.openBill(WalletBillActivity.TYPE_INCOME, "我收到的徒徒币")

        }
        //初始化充值列表
        rechargeAdapter = RechargeAdapter(ArrayList())
        // The adapter starts empty and is filled by a type-1 message; a tap sends the tapped
        // Recharge's price and num to the presenter.
        rechargeAdapter.setOnItemClickListener { adapter, _, position ->
            val recharge = adapter.getItem(position) as Recharge
            mPresenter?.recharge(recharge.price, recharge.num)
        }
        rvRechargeList.layoutManager = GridLayoutManager(rxContext, 3)
        rvRechargeList.adapter = rechargeAdapter

    }

    override fun initData() {
        mPresenter?.loadRecharge()
        mPresenter?.loadBalance()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        // initView has to run before initData, because updateView uses the lateinit
        // rechargeAdapter that initView creates.
        initView()
        initData()
    }
    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss does not throw if the activity's state has already been saved.
        goodsDialog?.dismissAllowingStateLoss()
    }
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message stops the refresh spinner, including message types that the branches below
        // do not handle.
        swipeRefreshLayout.isRefreshing = false
        when (message.type) {
            1 -> {
                // A type-1 message carries the recharge options, and they replace the grid's
                // content.
                rechargeList = message.obj as ArrayList<Recharge>
                rechargeAdapter.setNewData(rechargeList)
            }
            // A type-3 message carries the new balance as an Int. It is shown, written into the
            // cached user info (which must be non-null, or the !! throws), saved, then posted as
            // "nim_balance_update".
            3 -> {
                val newBalance = message.obj as Int
                tvBalance.text = newBalance.toString()
                UserManager.getInstance().userInfo!!.balance = newBalance
                UserManager.getInstance().saveUserInfo(UserManager.getInstance().userInfo)
                EventBus.getDefault()
                    .post(newBalance, "nim_balance_update")
            }
        }
    }

    /**
     * The String payload is ignored; the event only triggers a fresh balance load.
     */
    @Subscriber(tag = "wallet_balance_update")
    fun updateBalance(msg: String) {
        mPresenter?.loadBalance()
    }
}
