/*
 * Sends the account requests (registration, phone and code logins, WeChat logins, verification
 * codes and password reset), each as one EasyHttp call whose response goes to the caller's
 * EasyProgressCallBack. Registration and both WeChat calls use GET, the rest use POST, and none
 * sets a cache mode.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.tools.app.LogUtil

class UserModel2 : BaseModel() {
    /**
     * 仅仅使用手机号进行
     */
    fun register(phone: String, code: String, password: String, nickName: String,
        callBack: EasyProgressCallBack<String>) {
        // The verification code is sent as rendCode alongside the phone, nickname and password.
        EasyHttp.get("user/reg")
                .params("phone", phone)
                .params("rendCode", code)
                .params("nickname", nickName)
                .params("pwd", password)
                .execute(callBack)
    }

    /**
     * Logs the openid first, then requests a WeChat login with type fixed to "wx", passing the
     * nullable ids and sex straight through.
     */
    fun loginWithWechat(openid: String?, unionid: String?, sex: String?, callBack: EasyProgressCallBack<String>) {
        LogUtil.i("openid$openid")
        EasyHttp.get("user/sdkLogin")
                .params("openid", openid)
                .params("unionid", unionid)
                .params("sex", sex)
                .params("type", "wx")
                .execute(callBack)
    }

    /**
     * Sends signature under the parameter name sign.
     */
    fun sendVerificationCode(phone: String, signature: String, callBack: EasyProgressCallBack<String>) {
        EasyHttp.post("user/sendCodes")
                .params("sign", signature)
                .params("phone", phone)
                .execute(callBack)
    }

    fun login(phone: String, password: String, easyCallBack: EasyProgressCallBack<String>) {
        EasyHttp.post("user/login")
                .params("phone", phone)
                .params("pwd", password)
                .execute(easyCallBack)
    }

    /**
     * The password argument is sent as rendCode, so callers pass the received code here.
     */
    fun loginWithVerificationCode(phone: String, password: String,easyCallBack: EasyProgressCallBack<String>) {
        EasyHttp.post("user/rendCodeLogin")
                .params("phone", phone)
                .params("rendCode", password)
                .execute(easyCallBack)
    }

    /**
     * Despite the name this uses GET, sending the WeChat ids and profile together with a phone and
     * its rendCode, with type "wx".
     */
    fun loginWithWechatPost(phone: String, code: String, openid: String?, unionid: String?, nickname: String?, sex: String?, imgUrl: String?, easyCallBack: EasyProgressCallBack<String>) {
        LogUtil.i("openid$openid")
        EasyHttp.get("user/sdkLoginPost")
                .params("type", "wx")
                .params("openid", openid)
                .params("unionid", unionid)
                .params("nickname", nickname)
                .params("phone", phone)
                .params("imgUrl", imgUrl)
                .params("sex", sex)
                .params("rendCode", code)
                .execute(easyCallBack)

    }

    /**
     * Sends the phone, the received rendCode and the new pwd together.
     */
    fun resetPassword(phone: String, code: String, password: String, easyCallBack: EasyProgressCallBack<String>) {
        EasyHttp.post("user/forgetPwd")
            .params("phone", phone)
            .params("rendCode", code)
            .params("pwd", password)
            .execute(easyCallBack)
    }

    /**
     * Nothing to release, since every request is handed straight to EasyHttp.
     */
    override fun onDestroy() {

    }
}
