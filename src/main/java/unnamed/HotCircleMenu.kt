package unnamed

import androidx.annotation.Keep

/**
 * The answer of ApiService.getHotCircleMenu (TollCircle/MenuList): the server's code ("200" on
 * success), message and the menus (the tabs of HotCircleActivity).
 */
@Keep
data class HotCircleMenu(
    val code: String = "",
    val msg: String = "",
    val data: List<CircleCategory> = emptyList()
)
