/*
 * Checks the sign-in form, then sends each account request through UserModel2 and turns the JSON
 * answer into a message for the view. Phone and code sign-in, registration and phone binding all
 * share SignInCallBack, so they succeed or fail the same way. WeChat sign-in first fetches the
 * WeChat user's details through UMShareAPI, then uses the same callback with a different refusal
 * path. Every network call here shows a progress dialog built from the view's context while it
 * runs.
 */
package com.umeng.pro

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.login.bean.UserInfoBean
import com.elsanex.toyo.function.login.view.BoundActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.json.SignUtil

/**
 * 登录/注册/绑定手机/找回密码（接口都在UserModel2）
 * Messages to the view: 0 carries the server's BaseMessageBean (a code sent, or a refusal), 1 a
 * finished sign-in (the user is saved) or password change.
 */
class LoginPresenter(view: IView) : BasePresenter<UserModel2>(view) {

    /**
     * Each request method uses model, so it has to be set here before any of them is called.
     */
    init {
        model = UserModel2()
    }

    /**
     * The sign-in is by phone and SMS code: "password" is the code field of LoginFragment.
     */
    fun checkPhoneAndPassword(phone: String, password: String): Boolean {
        // Only the length is checked: "13800000000" passes, and 10 or 12 characters stop with a
        // toast.
        if (phone.length != 11) {
            ToastUtils.show("请输入正确的手机号")
            return false
        }
        // An empty code stops the sign-in; whether the code is right is left to the server.
        if (password.isEmpty()) {
            ToastUtils.show("请输入验证码")
            return false
        }
        return true
    }

    fun getCode2(phone: String) {
        // The phone and its MD5 digest are both sent. Whatever code comes back, the parsed bean
        // goes to the view as 0.
        model.sendVerificationCode(phone, SignUtil.encodeToMD5(phone), object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
            override fun onSuccess(t: String) {
                view.updateView(getMessage(0, GsonKit.jsonToBean(t, BaseMessageBean::class.java)))
            }
        })
    }

    fun login(phone: String, password: String) {
        // The SMS code is sent as the password argument, unchanged.
        model.loginWithVerificationCode(phone, password, SignInCallBack())
    }

    fun register(phone: String, code: String, password: String, nickName: String) {
        // A successful registration takes the sign-in path, so the new user is saved and the view
        // gets 1.
        model.register(phone, code, password, nickName, SignInCallBack())
    }

    fun bound(phone: String, code: String, openId: String?, unionId: String?, name: String?, gender: String?, iconUrl: String?) {
        // The WeChat fields may be null and are passed to the model as they are.
        model.loginWithWechatPost(phone, code, openId, unionId, name, gender, iconUrl, SignInCallBack())
    }

    fun change(phone: String, code: String, password: String) {
        // A password change does not sign in: on "200" it toasts the server's msg and sends the
        // bean as 1, otherwise as 0.
        model.resetPassword(phone, code, password, object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                // With the literal first, a null code compares false and falls to the else branch.
                if ("200" == bean.code) {
                    ToastUtils.show(bean.msg)
                    view.updateView(getMessage(1, bean))
                } else {
                    view.updateView(getMessage(0, bean))
                }
            }
        })
    }

    /**
     * WeChat sign-in: an account already bound to the WeChat user signs in; otherwise BoundActivity
     * binds a phone, with the WeChat user's details in extra_user_sdk_info.
     */
    fun loginBySDK() {
        UMShareAPI.get(view.rxContext).getPlatformInfo(view.rxContext, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            // The whole map is kept for BoundActivity, but only openid, unionid and gender are
            // sent.
            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                // The override replaces only the refusal, so any answer other than "200" opens
                // BoundActivity with the map as JSON instead of sending 0.
                model.loginWithWechat(data["openid"], data["unionid"], data["gender"], object : SignInCallBack() {
                    override fun onRefused(t: String) {
                        val intent = Intent(view.rxContext, BoundActivity::class.java)
                        intent.putExtra("extra_user_sdk_info", GsonKit.objectToJson(data))
                        startActivity(intent)
                    }
                })
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                ToastUtils.show("微信授权失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                ToastUtils.show("微信授权已取消")
            }
        })
    }

    /**
     * A sign-in answer: on "200" the user (with the token the server issued) is saved, signed in
     * to IM, refreshed with user/userInfo, and the view gets 1; otherwise onRefused.
     */
    private open inner class SignInCallBack : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
        /**
         * This is called for a received answer; success or refusal is decided by the code inside
         * the JSON.
         */
        override fun onSuccess(t: String) {
            val bean = GsonKit.jsonToBean(t, UserInfoBean::class.java)
            if ("200" == bean.code) {
                // The view gets 1 only from the save callback, so it is told once the user is
                // stored. It then refreshes with updateUserInfo(false).
                UserManager.instance.saveUserInfo(bean.data, object : SimBaseCallBack<String>() {
                    override fun onSuccess() {
                        UserManager.instance.updateUserInfo(false)
                        view.updateView(getMessage(1, bean.data))
                    }
                })
            } else {
                onRefused(t)
            }
        }

        /**
         * This is open so a subclass can replace the refusal path, as loginBySDK does.
         */
        open fun onRefused(t: String) {
            view.updateView(getMessage(0, GsonKit.jsonToBean(t, BaseMessageBean::class.java)))
        }
    }
}
