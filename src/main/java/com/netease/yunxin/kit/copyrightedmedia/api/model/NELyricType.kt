package com.netease.yunxin.kit.copyrightedmedia.api.model

/**
 * Lyric file formats, by the file extension the server gives as the lyric type: LRC has one time
 * tag per line, KAS also times every word.
 */
enum class NELyricType(val type: String) {
    NELyricTypeLrc("lrc"),
    NELyricTypeKas("kas")
}
