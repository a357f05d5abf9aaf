/*
 * Requests a song URL for the implementation's current scene, read at call time. Listening and KTV
 * map to their own values, and any other scene maps to UNKNOWN.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.SongScene

internal suspend fun NECopyrightedMediaImpl.songUrlBySceneRequest(
    songId: String,
    channel: Int
) = songRepository.songUrlBySongScene(
    songId, channel,
    when (scene) {
        SongScene.TYPE_LISTENING_TO_MUSIC -> {
            SongScene.TYPE_LISTENING_TO_MUSIC.value
        }
        SongScene.TYPE_KTV -> {
            SongScene.TYPE_KTV.value
        }
        else -> {
            SongScene.UNKNOWN.value
        }
    }
)
