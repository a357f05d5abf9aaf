/*
 * Runs a phone-and-password login screen: the presenter is built in the initializer, and its
 * results come back through updateView. Clicks on the login button and on the forgot-password text
 * are each throttled to one per 1500 ms. A login click validates and submits both fields, and a
 * forgot-password click asks for a code for the entered phone. A type 0 reply with code "200"
 * starts a countdown on the forgot-password text, and a type 1 reply finishes the hosting
 * activity. The countdown is held in codeUtil, which is stopped and cleared when the view is
 * destroyed.
 */
package com.elsanex.toyo.function.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.umeng.pro.LoginPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.time.CodeUtil

class LoginFragment : BaseFragment<LoginPresenter>() {
    /**
     * Null until the first successful code request, and replaced with a new instance on each later
     * one.
     */
    private var codeUtil: CodeUtil? = null
    init {
        mPresenter = LoginPresenter(this)
    }
    override fun lazyLoadData() {

    }

    override fun initEventAndData() {
        KeyboardUtil.showSoftKeyboard(requireActivity(),requireView().findViewById<EditText>(R.id.etPhone))
        // throttleFirst keeps the first click and drops the rest for 1500 ms, so taps at 0, 400
        // and 1600 ms submit twice, at 0 and 1600.
        RxView.clicks(requireView().findViewById<TextView>(R.id.btn_login))
            .throttleFirst(1500,TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    KeyboardUtil.hideSoftKeyboard(rxContext)
                    // Login is sent only when the presenter's check returns true; both fields are
                    // read again from the views for the request.
                    if(mPresenter!!.checkPhoneAndPassword(
                            requireView().findViewById<EditText>(R.id.etPhone).text.toString(),
                            requireView().findViewById<EditText>(R.id.et_password).text.toString())){
                        mPresenter?.login(
                            requireView().findViewById<EditText>(R.id.etPhone).text.toString(),
                            requireView().findViewById<EditText>(R.id.et_password).text.toString()
                        )
                    }
                }
            })
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_forget_password))
            .throttleFirst(1500,TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    mPresenter?.getCode2(
                        requireView().findViewById<EditText>(R.id.etPhone).text.toString())
                }
            })

    }

    override fun onDestroyView() {
        // Stops the countdown bound to this view's forgot-password text before the reference is
        // dropped along with the view.
        codeUtil?.stop()
        codeUtil = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_login,container,false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            0->{
                val beanV2 = message.obj as BaseMessageBean
                if(beanV2.code == "200"){
                    // Stops any earlier countdown first, so repeated successful requests never
                    // leave two instances driving the same TextView.
                    codeUtil?.stop()
                    codeUtil = CodeUtil(rxContext,requireView().findViewById<TextView>(R.id.tv_forget_password))
                    codeUtil?.start()
                }
                // The server message is shown whether or not the code was "200".
                ToastUtils.show(beanV2.msg)
            }
            1->{
                // Runs the user check with the activity context before the activity is finished.
                UserManager.getInstance().isSetPersonInfo(rxContext)
                rxContext.finish()
            }
        }
    }
}
