/*
 * Short codes naming each payment platform, kept as compile-time string constants.
 */
package com.elsanex.toyo.common

/**
 * 支付平台
 */
object PayType {
    const val WECHAT = "wx"
    const val ALIPAY = "zfb"
    const val TOUTIAO_PAY = "ttb"
}
