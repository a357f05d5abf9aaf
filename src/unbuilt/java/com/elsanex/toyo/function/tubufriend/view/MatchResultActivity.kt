package com.elsanex.toyo.function.tubufriend.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.CommonAvatarAdapter
import com.elsanex.toyo.function.main.more.promotion.view.PromotionDynamicActivity
import com.elsanex.toyo.function.tubufriend.bean.MatchResult
import com.elsanex.toyo.function.tubufriend.bean.MatchResultBean
import com.elsanex.toyo.function.tubufriend.presenter.CommonPresenter
import com.elsanex.toyo.function.wallet.view.WalletActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_tubu_friend_match_result.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * Lets the user pick how many of the filtered users to promote to, then pays by WeChat or by coin
 * balance.
 */
class MatchResultActivity : BaseSwipeBackActivity<CommonPresenter>() {

    private var businessType: Int = -1
    /**
     * Null means the field is empty or not a whole number, and payment is then silently skipped.
     */
    private var promoteCount: Int? = 0
    private lateinit var matchResult: MatchResult
    private lateinit var avatarAdapter: CommonAvatarAdapter

    init {
        mPresenter = CommonPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tubu_friend_match_result)
        // Must run before initView, which reads the lateinit matchResult.
        initVar()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every type-10 message closes the screen; business type 2 also clears the promotion
        // dynamic data and opens that list first.
        if (message.type == 10) {
            if (businessType == 2) {
                EventBus.getDefault()
                        .post("", "clean_promotion_dynamic_data")
                startActivity(Intent(this, PromotionDynamicActivity::class.java))
            }
            finish()
        }
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "自助筛选"

        avatarAdapter = CommonAvatarAdapter(matchResult.avatars)
        rvUsers.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        rvUsers.adapter = avatarAdapter
        tvUserCount.text = "共筛选出 ${matchResult.count} 人"

        etPromoteCount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An empty or non-numeric entry shows a price of 0.
                promoteCount = s.toString().toIntOrNull()
                tvPrice.text = (promoteCount ?: 0).toString()
            }
        })

        // Taps within 1200 ms of an accepted tap are dropped, so one burst opens a single dialog.
        RxView.clicks(btnWechatPay)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(v: Any?) {
                        showPaySelector()
                    }
                })
    }

    override fun initData() {

    }

    private fun initVar() {
        businessType = intent.getIntExtra("extra_business_type", 1)
        mPresenter?.setBusinessType(businessType)
        // Throws if the extra is absent.
        var data = intent.getStringExtra("extra_data")!!
        matchResult = GsonKit.jsonToBean(data, MatchResultBean::class.java).result
    }

    private fun showPayDialog(money: Int) {
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setTitle("提示")
        builder.setMessage("当前推广需要支付${money}徒徒币，是否支付？")
        builder.addAction("取消") { dialog, index -> dialog.dismiss() }
        builder.addAction("支付") { dialog, index ->
            onPayClick("ttb")
            dialog.dismiss()
        }
        builder.create()
        builder.show()
    }

    private fun toWalletActivity(balance: Int) {
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setTitle("徒徒币余额为：$balance")
        builder.setMessage("徒徒币余额不足，是否前往充值？")

        builder.addAction("取消") { dialog, index -> dialog.dismiss() }
        builder.addAction("确定") { dialog, index ->
            val intent = Intent(this, WalletActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }
        builder.show()
    }

    private fun showPaySelector() {
        var promotes = this.promoteCount ?: return
        // Valid counts run from 1 to the number of filtered users.
        if (promotes <= 0 || promotes > matchResult.count) {
            ToastUtils.show("请输入合适的推广人数")
            return
        }

        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setTitle("提示")
        builder.setMessage("当前推广需要支付${promotes}元")

        builder.addAction("微信支付") { dialog, index ->
            onPayClick("wx")
            dialog.dismiss()
        }
        builder.addAction("徒徒币支付") { dialog, index ->
            val userInfo = UserManager.getInstance().getUserInfo()
            userInfo?.let {
                // the coin price is ten times the yuan price
                if (it.balance < promotes * 10) {
                    toWalletActivity(it.balance)
                } else {
                    // For example, promoting to 5 users costs 5 yuan by WeChat or 50 coins.
                    showPayDialog(promotes * 10)
                }
            }
            dialog.dismiss()
        }
        builder.create()
        builder.show()
    }

    private fun onPayClick(payType: String) {
        // Reads the field again at pay time, so a count cleared while a dialog was open sends
        // nothing.
        val promotes = promoteCount ?: return
        KeyboardUtil.hideSoftKeyboard(this)
        mPresenter?.payMatchService(matchResult.jid, promotes.toString(), payType)
    }
}
