/*
 * Lists the hot-chart dimensions, each with a numeric value, and parses a dimension back from its
 * name string.
 */
package com.netease.yunxin.kit.copyrightedmedia.api

import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

/**
 * 热歌榜维度类型。
 */
enum class NECopyrightedHotDimension(val value: Int) {

    /**
     * 应用内
     */
    HOTDIMENSION_APPLICATION(0),

    /**
     * 全平台
     */
    HOTDIMENSION_PLATFORM(1);

    companion object {

        fun fromValue(name : String) : NECopyrightedHotDimension {
            // Matches the exact constant name, case-sensitively, and not the numeric value:
            // "HOTDIMENSION_PLATFORM" gives PLATFORM, while "1" falls through to the else branch.
            return when(name) {
                NECopyrightedHotDimension.HOTDIMENSION_APPLICATION.name -> {
                    NECopyrightedHotDimension.HOTDIMENSION_APPLICATION
                }
                NECopyrightedHotDimension.HOTDIMENSION_PLATFORM.name -> {
                    NECopyrightedHotDimension.HOTDIMENSION_PLATFORM
                }
                else -> {
                    SongLog.e("NECopyrightedHotDimension", "parse failure， Unable to identify: $name")
                    // Any name it does not recognise is logged and falls back to the application
                    // dimension instead of throwing.
                    NECopyrightedHotDimension.HOTDIMENSION_APPLICATION
                }
            }
        }
    }
}
