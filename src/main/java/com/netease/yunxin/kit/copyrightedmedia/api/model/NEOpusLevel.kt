/*
 * Singing grades; ordinals run from None at 0 through C at 6.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

/**
 * 唱歌级别
 */
enum class NEOpusLevel{
    /**
     * 无音
     */
    NEOpusLevelNone,
    NEOpusLevelSSS,
    NEOpusLevelSS,
    NEOpusLevelS,
    NEOpusLevelA,
    NEOpusLevelB,
    NEOpusLevelC
}
