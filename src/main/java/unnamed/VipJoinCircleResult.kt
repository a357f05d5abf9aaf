package unnamed

import androidx.annotation.Keep

/**
 * The answer of ApiService.singleVipJoinCircle (TollCircle/VipJoinCircle): the server's code
 * ("200" on success) and message.
 */
@Keep
data class VipJoinCircleResult(
    val code: String = "",
    val msg: String = ""
)
