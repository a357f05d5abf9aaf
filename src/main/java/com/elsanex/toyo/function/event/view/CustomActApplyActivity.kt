/*
 * initView reads the extras once and stores them in fields, which fix the price label, whether the
 * ID row shows, and the pay route. apply checks the form in a fixed order (name, phone, then ID)
 * and stops at the first problem with a toast. It then hands the fields and a pay channel to the
 * presenter. The presenter answers through updateView, where type 3 tells other screens to refresh
 * and closes the form.
 */
package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.umeng.pro.EventPresenter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import org.simple.eventbus.EventBus

/**
 * Sign-up form of an activity (extras nid, title, price, need_id_card, pay_token): the member's
 * name and phone, and the ID number where the activity asks for it. A free activity signs up at
 * once, a coin-priced one (pay_token) pays in coins, others choose WeChat or Alipay.
 */
class CustomActApplyActivity : BaseSwipeBackActivity<EventPresenter>() {

    /**
     * Filled from the extras in initView; the price stays a string because it may hold a label as
     * well as a number.
     */
    private var eventId = ""
    private var price = ""
    private var needIdCard = false
    private var payWithCoins = false

    init {
        // Set in init, so the presenter exists before onCreate and any button tap.
        mPresenter = EventPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_act_apply)
        initView()
        initData()
    }

    override fun initView() {
        // Missing extras fall back to an empty string or false.
        eventId = intent.getStringExtra("nid") ?: ""
        price = intent.getStringExtra("price") ?: ""
        needIdCard = intent.getBooleanExtra("need_id_card", false)
        payWithCoins = intent.getBooleanExtra("pay_token", false)
        findViewById<TextView>(R.id.toolbar_title).text = "活动报名"
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvActTitle).text = intent.getStringExtra("title")
        // isFree is tested before payWithCoins, so a free activity shows the free label even when
        // pay_token is set.
        findViewById<TextView>(R.id.tvPrice).text = when {
            isFree() -> "免费"
            payWithCoins -> "$price 徒徒币"
            else -> "¥ $price"
        }
        findViewById<View>(R.id.llIdCard).visibility = if (needIdCard) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.btnApply).setOnClickListener { apply() }
    }

    override fun initData() {
    }

    /**
     * "0" and "0.00" count as free; "abc" parses to null and "15" to 15.0, so neither does.
     */
    private fun isFree() = price.isEmpty() || price == "免费" || price.toDoubleOrNull() == 0.0

    private fun apply() {
        // Trimmed, so a name of only spaces counts as empty.
        val name = findViewById<EditText>(R.id.etName).text.toString().trim()
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        val idCard = findViewById<EditText>(R.id.etIdCard).text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.show("请填写姓名")
            return
        }
        // "13812345678" passes, "12812345678" fails on its second digit, and a 10-digit number
        // fails on length.
        if (!MOBILE.matches(phone)) {
            ToastUtils.show("请填写正确的手机号码")
            return
        }
        // The ID number is checked only for being present, not for its format.
        if (needIdCard && idCard.isEmpty()) {
            ToastUtils.show("请填写身份证号")
            return
        }
        val params = hashMapOf("eventid" to eventId, "name" to name, "phone" to phone)
        // sfz is sent only when the activity asks for an ID.
        if (needIdCard) params["sfz"] = idCard
        // Same order as the price label, so the pay route always matches the price shown.
        when {
            isFree() -> mPresenter?.applyWithForm("free", params)
            payWithCoins -> mPresenter?.applyWithForm("gold", params)
            else -> QMUIDialog.MenuDialogBuilder(this)
                    .addItems(arrayOf("微信支付", "支付宝支付")) { dialog, which ->
                        mPresenter?.applyWithForm(if (which == 0) "wx" else "zfb", params)
                        // Item 0 sends "wx" and any other sends "zfb"; the dialog closes once the
                        // request starts, and the result arrives later in updateView.
                        dialog.dismiss()
                    }
                    .create()
                    .show()
        }
    }

    /** 3: signed up. */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Only type 3 is handled here; other types go no further than super.
        if (message.type == 3) {
            ToastUtils.show("报名成功")
            // Subscribers to the update_act_data tag get an empty payload, so the tag is the whole
            // signal to refresh.
            EventBus.getDefault().post("", "update_act_data")
            finish()
        }
    }

    private companion object {
        /** A mainland mobile number: 11 digits starting with 1[3-9]. */
        val MOBILE = Regex("^1[3-9]\\d{9}$")
    }
}
