package com.elsanex.toyo.utils

import android.app.Application
import com.tencent.android.tpush.XGPushManager
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.tools.app.Utils

/**
 * The outside SDKs that may only start once the user has accepted the privacy terms: the push
 * service registers the device; a signed-in user's pushes are addressed by the user's uid, which
 * is bound at login and removed at logout.
 */
object AppSdkInitializer {

    fun init(application: Application) {
        XGPushManager.registerPush(application)
    }

    fun bindAlias(userInfo: UserInfo) {
        XGPushManager.bindAccount(Utils.getApp(), userInfo.uid)
    }

    fun removeAliasALl(userInfo: UserInfo) {
        XGPushManager.delAllAccount(Utils.getApp())
    }
}
