/*
 * Lists the song resource kinds, original or accompaniment, with their numeric values, and parses
 * a kind from its constant name string.
 */
package com.netease.yunxin.kit.copyrightedmedia.api

import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

/**
 * 歌曲资源类型。
 *
 */
enum class SongResType(val value: Int) {

    /**
     * 原唱。
     */
    TYPE_ORIGIN(1),

    /**
     * 伴唱。
     */
    TYPE_ACCOMP(2);

    companion object {
        fun fromValue(name : String): SongResType {
            return when(name) {
                SongResType.TYPE_ORIGIN.name -> {
                    SongResType.TYPE_ORIGIN
                }
                SongResType.TYPE_ACCOMP.name -> {
                    SongResType.TYPE_ACCOMP
                }
                else -> {
                    SongLog.e("SongResType", "parse failure， Unable to identify: $name")
                    // Unknown or lowercase names are logged and resolve to the original-track type
                    // rather than throwing.
                    SongResType.TYPE_ORIGIN
                }
            }
        }
    }
}
