package com.netease.yunxin.kit.copyrightedmedia.api.model

import java.io.Serializable

/**
 * 歌曲
 *
 * @property songId         字符串歌曲ID
 * @property songName       歌曲名字
 * @property songCover      歌曲图标
 * @property channel        NECopyrightedMediaChannel 歌曲来源
 */
open class NECopyrightedSong(
    val songId: String,
    val songName: String,
    val songCover: String,
    val singers: List<NECopyrightedSinger>,
    // 歌曲的专辑级别信息
    val albumName: String,
    val albumCover: String,
    // 歌曲的最高评级
    val originType: Int,
    // 歌曲来源
    val channel: Int,
    // 是否有伴奏
    val hasAccompany: Int,
    // 是否有原唱
    val hasOrigin: Int
) : Serializable {
    /**
     * Only this class's fields are printed. hasAccompany and hasOrigin are Int flags, and channel
     * holds a NECopyrightedMediaChannel constant.
     */
    override fun toString(): String {
        return "NECopyrightedSong(songId='$songId', songName='$songName', songCover='$songCover', singers=$singers, albumName='$albumName', albumCover='$albumCover', originType=$originType, channel=$channel, hasAccompany=$hasAccompany, hasOrigin=$hasOrigin)"
    }
}
