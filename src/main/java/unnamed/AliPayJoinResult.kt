package unnamed

import androidx.annotation.Keep

/**
 * The answer of ApiService.aliPayJoinCircle (TollCircle/payJoinCircle, pay_type zfb): the server's
 * code ("200" on success), message and the Alipay order string.
 */
@Keep
data class AliPayJoinResult(
    val code: String = "",
    val msg: String = "",
    val data: String? = null
)
