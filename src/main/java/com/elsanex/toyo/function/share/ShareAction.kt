package com.elsanex.toyo.function.share

import androidx.annotation.DrawableRes

/**
 * 分享面板的一个动作：文字和图标
 */
data class ShareAction(val title: String, @DrawableRes val iconRes: Int)
