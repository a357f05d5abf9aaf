/*
 * Shared throttling state: last clicked view's hash, its click time, default gap.
 */
package me.valmetor.base.tools.app

object ViewClickDelay {
    var hash:Int = 0//防止又点击了其他按钮
    var lastClickTime:Long = 0L//上次点击的时间
    const val SPACE_TIME = 1500L
}
