/*
 * Reuses the VIP purchase screen for invite or moment membership by rewriting one intent extra.
 */
package com.elsanex.toyo.function.old.cpinvite

import android.os.Bundle
import com.elsanex.toyo.function.person.view.PayVipActivity

/**
 * 购买约步邀请会员（pay_type "invite_vip"）或好友动态会员（"friends_vip"）：
 * 与会员购买页相同的价目和微信、支付宝支付，服务类型取自 pay_type
 */
class PayIntviteOrMomentActivity : PayVipActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate so the extra is already set when the inherited setup
        // runs.
        intent.putExtra("extra_event_type", intent.getStringExtra("pay_type"))
        super.onCreate(savedInstanceState)
    }
}
