package com.netease.yunxin.kit.copyrightedmedia.api.model

/**
 * 每个音轨的起始时间
 */
data class NEPitchLyricLine(@JvmField var startTime: Int = 0,@JvmField var interval:Int = 0,@JvmField var singTag:Int = 0)
