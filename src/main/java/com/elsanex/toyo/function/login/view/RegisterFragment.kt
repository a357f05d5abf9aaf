/*
 * Registration screen, marked deprecated, that sends a phone number, code, password and nickname
 * to LoginPresenter. Unlike LoginFragment, it creates the presenter inside initEventAndData and
 * builds one countdown up front, bound to the get-code text. None of its clicks are throttled, so
 * each tap reaches the presenter. A type 0 reply with code "200" starts that countdown, and no
 * other message type is handled. The agreement text opens WebPageActivity with a fixed URL and
 * title.
 */
package com.elsanex.toyo.function.login.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.umeng.pro.LoginPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.HtmlCompat
import me.valmetor.base.tools.time.CodeUtil

/**
 * 注册就是登录
 */
@Deprecated("注册就是登录")
class RegisterFragment : BaseFragment<LoginPresenter>() {
    /**
     * lateinit: it is assigned only in initEventAndData, and updateView and onDestroy both read
     * it, so they rely on that having run first.
     */
    private lateinit var codeUtil: CodeUtil
    override fun lazyLoadData() {

    }

    override fun initEventAndData() {
        // Until this runs mPresenter is unset, and the mPresenter?. calls below do nothing.
        mPresenter = LoginPresenter(this)
        val tv_xieyi = requireView().findViewById<TextView>(R.id.tv_xieyi)
        // Built from HTML so that only the bracketed agreement title is drawn in the given colour.
        tv_xieyi.text = HtmlCompat.fromHtml("登录即代表你同意<font color='#21B7E9'>《用户协议》</font>")
        // A single instance serves this view, and each successful code request restarts it rather
        // than replacing it.
        codeUtil = CodeUtil(rxContext,requireView().findViewById<TextView>(R.id.tv_getCode))
        //获取验证码
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_getCode))
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    //注册获取验证码
                    mPresenter?.getCode2(requireView().findViewById<EditText>(R.id.etPhone).text.toString())
                }
            })
        //注册
        RxView.clicks(requireView().findViewById<TextView>(R.id.btn_register))
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    // Arguments go in the order phone, code, password, nickname; unlike login, no
                    // client-side check runs first.
                    mPresenter?.register(requireView().findViewById<EditText>(R.id.etPhone).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_code).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_password).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_nickName).text.toString()
                    )
                }
            })
        //进入用户协议
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_xieyi))
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    val intent = Intent(rxContext, WebPageActivity::class.java)
                    // The extras use the keys exactly as written here, "extr_url" and
                    // "extra_title".
                    intent.putExtra("extr_url", "http://career.example/protocol.html")
                    intent.putExtra("extra_title", "用户协议")
                    startActivity(intent)
                }
            })
    }

    /**
     * The countdown is stopped after the base class finishes its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        codeUtil.stop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_register,container,false)
    }

    /**
     * Only defers to the base class; the countdown is stopped in onDestroy instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            0->{
                val beanV2 = message.obj as BaseMessageBean
                // start is called on the same instance each time, without the stop that
                // LoginFragment does first.
                if(beanV2.code=="200"){
                    codeUtil.start()
                }
                // The message toast appears on success and failure alike.
                ToastUtils.show(beanV2.msg)
            }
        }
    }
}
