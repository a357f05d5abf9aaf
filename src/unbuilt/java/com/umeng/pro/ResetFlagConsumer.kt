package com.umeng.pro

import com.elsanex.toyo.common.UserManager

object ResetFlagConsumer : wt1<Long> {

    /**
     * The emitted value is ignored. Each emission triggers one user-info refresh with false.
     */
    override fun a(l: Long) {
        UserManager.getInstance().refreshUserInfo(false)
    }
}
