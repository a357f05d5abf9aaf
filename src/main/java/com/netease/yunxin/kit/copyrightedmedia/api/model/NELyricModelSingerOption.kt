/*
 * Integer constants for lyric singer type and lyric region; the two groups share values 1 and 2,
 * so context decides the meaning.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

/**
 * 版权音乐歌词-歌手类型
 */
object NELyricModelSingerOption {

    /**
     * 歌词歌手类型：未知
     */
    const val NELyricModelSingerOptionNull = 0

    /**
     * 歌词歌手类型：男
     */
    const val NELyricModelSingerOptionMan = 1

    /**
     * 歌词歌手类型：女
     */
    const val NELyricModelSingerOptionFemale = 2

    /**
     * 歌词区域定义，正整数。表示几个区域。对应歌词文件里，决定连续歌词有多少行
     */
    const val NELyricModelSingerOptionA = 1
    const val NELyricModelSingerOptionB = 2
    /**
     * 3 equals A | B (1 | 2).
     */
    const val NELyricModelSingerOptionAB = 3
}
