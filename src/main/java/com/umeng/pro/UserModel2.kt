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
        EasyHttp.get("user/reg")
                .params("phone", phone)
                .params("rendCode", code)
                .params("nickname", nickName)
                .params("pwd", password)
                .execute(callBack)
    }

    fun loginWithWechat(s: String?, s1: String?, s2: String?, callBack: EasyProgressCallBack<String>) {
        LogUtil.i("openid$s")
        EasyHttp.get("user/sdkLogin")
                .params("openid", s)
                .params("unionid", s1)
                .params("sex", s2)
                .params("type", "wx")
                .execute(callBack)
    }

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

    fun loginWithVerificationCode(phone: String, password: String,easyCallBack: EasyProgressCallBack<String>) {
        EasyHttp.post("user/rendCodeLogin")
                .params("phone", phone)
                .params("rendCode", password)
                .execute(easyCallBack)
    }

    fun loginWithWechatPost(phone: String, code: String, s: String?, s1: String?, s2: String?, s3: String?, s4: String?, easyCallBack: EasyProgressCallBack<String>) {
        LogUtil.i("openid$s")
        EasyHttp.get("user/sdkLoginPost")
                .params("type", "wx")
                .params("openid", s)
                .params("unionid", s1)
                .params("nickname", s2)
                .params("phone", phone)
                .params("imgUrl", s4)
                .params("sex", s3)
                .params("rendCode", code)
                .execute(easyCallBack)

    }

    fun resetPassword(phone: String, code: String, password: String, easyCallBack: EasyProgressCallBack<String>) {
        EasyHttp.post("user/forgetPwd")
            .params("phone", phone)
            .params("rendCode", code)
            .params("pwd", password)
            .execute(easyCallBack)
    }

    override fun onDestroy() {

    }
}
