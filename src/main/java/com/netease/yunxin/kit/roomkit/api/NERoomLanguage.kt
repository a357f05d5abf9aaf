package com.netease.yunxin.kit.roomkit.api

/**
 * The language the kit's messages (and the server's, through Accept-Language) are in.
 */
enum class NERoomLanguage(val language: String) {
    AUTOMATIC(""),
    CHINESE("zh"),
    ENGLISH("en"),
    JAPANESE("ja")
}
