/*
 * Lets a user who signed in through a third-party SDK link a phone number. The SDK profile arrives
 * as a JSON string in the intent and is read once in initData. The bind button sends that profile,
 * with the typed phone and code, to the presenter. The presenter answers through updateView: type
 * 0 carries the code-request result and type 1 means binding is done.
 */
package com.elsanex.toyo.function.login.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.main.MainActivity
import com.umeng.pro.LoginPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_bound.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.time.CodeUtil

class BoundActivity : BaseActivity<LoginPresenter>() {

    private var title: TextView? = null

    override fun initData() {
        mPresenter = LoginPresenter(this)
        val userSDKInfo = intent.getStringExtra("extra_user_sdk_info")
        // Without this extra no profile is read and the bind button never gets a click handler.
        if (userSDKInfo != null) {
            val userInfo = GsonKit.jsonToMap(userSDKInfo)
            val iconUrl = userInfo["iconurl"]
            val name = userInfo["name"]
            val openId = userInfo["openid"]
            val unionId = userInfo["unionid"]
            // Only the two listed values become "1" or "2"; any other value, null included, is
            // passed through unchanged.
            val gender = when (userInfo["gender"]) {
                "男" -> "1"
                "女" -> "2"
                else -> {
                    userInfo["gender"]
                }
            }
            // A tap at 0 ms sends a request, and a second tap at 1000 ms is dropped by
            // throttleFirst.
            RxView.clicks(btn_bound).throttleFirst(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(`object`: Any) {
                            // The SDK fields were captured when initData ran, while the phone and
                            // code are read at tap time.
                            mPresenter?.bound(etPhone.text.toString()
                                    , et_code.text.toString()
                                    , openId, unionId, name, gender, iconUrl)
                        }
                    })
        }
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_back)).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any) {
                onBackPressed()
            }
        })
        title = findViewById(R.id.toolbar_title)
        title?.text = "绑定手机"
        // debounce emits only after 1500 ms with no taps, so taps at 0 and 1000 ms send one
        // request at about 2500 ms. That wait ends off the main thread, hence the observeOn before
        // etPhone is read.
        RxView.clicks(tv_getCode).debounce(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(`object`: Any) {
                        mPresenter?.getCode2(etPhone.text.toString() )
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bound)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> {
                val messageBean = message.obj as BaseMessageBean
                if (messageBean.code == "200") {
                    // Only code "200" starts CodeUtil on the get-code view; the message is toasted
                    // either way.
                    CodeUtil(rxContext, tv_getCode).start()
                }
                ToastUtils.show(messageBean.msg)

            }
            1 -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }
}
