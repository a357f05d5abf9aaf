package me.valmetor.base.view.bottomtablayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * One tab of a [BottomTabLayout]: its name, the name's colour and the icon, each as shown when the
 * tab is not selected and when it is.
 */
data class BottomTab(
    val name: String,
    @ColorRes val normalColor: Int,
    @ColorRes val selectedColor: Int,
    @DrawableRes val normalIcon: Int,
    @DrawableRes val selectedIcon: Int
)
