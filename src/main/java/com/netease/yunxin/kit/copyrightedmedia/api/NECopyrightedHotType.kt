/*
 * Lists the hot-chart types, each with a numeric value, and parses a type back from its name
 * string.
 */
package com.netease.yunxin.kit.copyrightedmedia.api

import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

/**
 * 热歌榜类型。
 */
enum class NECopyrightedHotType(val value: Int) {

    /**
     * 默认字段
     */
    HOTTYPE_DEFAULT(0),

    /**
     * 指定字段
     */
    HOTTYPE_POINTED(1);

    companion object {

        fun fromValue(name : String) : NECopyrightedHotType {
            // Compares against the constant names case-sensitively, so "hottype_pointed" or "1"
            // does not match.
            return when(name) {
                NECopyrightedHotType.HOTTYPE_DEFAULT.name -> {
                    NECopyrightedHotType.HOTTYPE_DEFAULT
                }
                NECopyrightedHotType.HOTTYPE_POINTED.name -> {
                    NECopyrightedHotType.HOTTYPE_POINTED
                }
                else -> {
                    SongLog.e("NECopyrightedHotType", "parse failure， Unable to identify: $name")
                    // Any unmatched name is logged and gives the default type; nothing is thrown.
                    NECopyrightedHotType.HOTTYPE_DEFAULT
                }
            }
        }
    }
}
