package com.netease.yunxin.kit.copyrightedmedia.api.model

import java.io.Serializable

/**
 * 热门歌曲
 *
 * @property songId         字符串歌曲ID
 * @property songName       歌曲名字
 * @property songCover      歌曲图标
 * @property artist         歌手
 * @property channel        NECopyrightedMediaChannel 歌曲来源
 */
open class NECopyrightedHotSong(
    val songId: String,
    val songName: String,
    val songCover: String,
    val artist: String,
    val channel: Int
) : Serializable {
    /**
     * Only this class's fields are printed, so a subclass's own fields will not appear unless it
     * overrides toString.
     */
    override fun toString(): String {
        return "NECopyrightedHotSong(songId='$songId', songName='$songName', songCover='$songCover', artist='$artist', channel=$channel)"
    }
}
