package com.netease.yunxin.kit.roomkit.impl.utils

/**
 * Event carrying a source and the values before and after a change.
 */
interface PropertyChangeEvent {
    fun getSource(): Any?
    fun getOldValue(): Any?
    fun getNewValue(): Any?
}
