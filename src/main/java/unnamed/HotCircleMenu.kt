package unnamed

import androidx.annotation.Keep

/**
 * The answer of ApiService.getHotCircleMenu (TollCircle/MenuList): the server's code ("200" on
 * success) and message.
 */
@Keep
data class HotCircleMenu(
    val code: String = "",
    val msg: String = "",
    val data: List<CircleCategory> = emptyList()
)
