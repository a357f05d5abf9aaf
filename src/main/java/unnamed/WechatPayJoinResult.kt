package unnamed

import androidx.annotation.Keep

/**
 * The answer of ApiService.wechatPayJoinCircle (TollCircle/payJoinCircle, pay_type wx): the
 * server's code ("200" on success), message and the WeChat order (CircleViewModel hands it to JPay).
 */
@Keep
data class WechatPayJoinResult(
    val code: String = "",
    val msg: String = "",
    val data: WxPayOrder? = null
)
