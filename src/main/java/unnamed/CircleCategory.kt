package unnamed

import androidx.annotation.Keep

/** One menu of the paid circles (TollCircle/MenuList): a tab of HotCircleActivity. */
@Keep
data class CircleCategory(
    val id: String = "",
    val name: String = ""
)
