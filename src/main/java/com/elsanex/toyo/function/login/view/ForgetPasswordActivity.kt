/*
 * Resets a password using a phone number and a verification code, and the class is marked
 * deprecated. Clicks on the get-code view and the change-password button go to the presenter,
 * which reports back through updateView. Type 0 is the code-request result and type 1 closes the
 * screen.
 */
package com.elsanex.toyo.function.login.view

import android.os.Bundle
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.umeng.pro.LoginPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_forget_password.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.time.CodeUtil

/**
 * @Description:    忘记密码
 */
@Deprecated(message = "手机号验证码登录，没有密码")
class ForgetPasswordActivity : BaseActivity<LoginPresenter>() {

    private var title: TextView? = null

    override fun initData() {
        mPresenter = LoginPresenter(this)
    }

    override fun initView() {
        // iv_back and toolbar_title are looked up by ids from the base library's R, while the
        // layout set in onCreate comes from the app's R.
        RxView.clicks(findViewById(R.id.iv_back)).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any) {
                onBackPressed()
            }
        })
        title = findViewById(R.id.toolbar_title)
        title?.text = "忘记密码"
        // The first tap sends the request, and any repeat within 1500 ms is dropped.
        RxView.clicks(tv_getCode).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(`object`: Any) {
                        mPresenter?.getCode2(etPhone.text.toString())
                    }
                })
        RxView.clicks(btn_change_password).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(`object`: Any) {
                        // All three fields are read as typed at the moment of the tap.
                        mPresenter?.change(etPhone.text.toString()
                                , et_code.text.toString()
                                , et_password.text.toString())
                    }
                })
    }

    /**
     * The layout must be set before initView, because the synthetic view properties and
     * findViewById read from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_forget_password)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> {
                val messageBean = message.obj as BaseMessageBean
                // Only code "200" starts CodeUtil on the get-code view, and the server message is
                // toasted in every case.
                if (messageBean.code == "200") {
                    CodeUtil(rxContext, tv_getCode).start()
                }
                ToastUtils.show(messageBean.msg)
            }
            // On success the screen just closes, which returns to whatever screen opened it.
            1 -> {
                finish()
            }
        }
    }

}
