package com.netease.yunxin.kit.roomkit.impl.model

/**
 * 属性值
 *
 * @param value 字符串属性值
 * @param time 时间戳
 */
data class NERoomPropertyValue(
    val value: String,
    val time: Long = 0
)
