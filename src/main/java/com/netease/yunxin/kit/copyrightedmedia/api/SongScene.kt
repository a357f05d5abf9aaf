/*
 * Lists the song scenes with their numeric values and parses a scene from its constant name
 * string.
 */
package com.netease.yunxin.kit.copyrightedmedia.api

import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

enum class SongScene(val value: Int) {

    UNKNOWN(0),

    /**
     * 唱歌场景。
     */
    TYPE_KTV(1),

    /**
     * 听歌场景。
     */
    TYPE_LISTENING_TO_MUSIC(2);

    companion object {

        fun fromValue(name : String) : SongScene {
            // Only TYPE_KTV and TYPE_LISTENING_TO_MUSIC are matched, so passing "UNKNOWN" itself
            // still takes the else branch and logs a parse failure.
            return when(name) {
                SongScene.TYPE_KTV.name -> {
                    SongScene.TYPE_KTV
                }
                SongScene.TYPE_LISTENING_TO_MUSIC.name -> {
                    SongScene.TYPE_LISTENING_TO_MUSIC
                }
                else -> {
                    SongLog.e("SongSceneType", "parse failure， Unable to identify: $name")
                    SongScene.UNKNOWN
                }
            }
        }
    }
}
