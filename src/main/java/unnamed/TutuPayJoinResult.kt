package unnamed

import androidx.annotation.Keep

/**
 * The answer of ApiService.tutuPayJoinCircle (TollCircle/goldPayJoinCircle): the server's code
 * ("200" on success) and message.
 */
@Keep
data class TutuPayJoinResult(
    val code: String = "",
    val msg: String = ""
)
