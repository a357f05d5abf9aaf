/*
 * Refreshes the current user's info whenever the timer emits, ignoring the tick value.
 */
package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import io.reactivex.functions.Consumer

object ResetFlagConsumer : Consumer<Long> {

    override fun accept(l: Long) {
        UserManager.getInstance().refreshUserInfo(false)
    }
}
