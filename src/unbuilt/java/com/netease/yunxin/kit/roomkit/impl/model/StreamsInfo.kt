package com.netease.yunxin.kit.roomkit.impl.model

internal data class StreamsInfo(
    val audio: StreamState?,
    val video: StreamState?,
    val subVideo: StreamState?
) {

    /**
     * A null state, or any value other than OPEN, counts as off.
     */
    fun isAudioOn(): Boolean = audio?.value == StreamStateValue.OPEN

    fun isVideoOn(): Boolean = video?.value == StreamStateValue.OPEN

    fun isSubVideoOn(): Boolean = subVideo?.value == StreamStateValue.OPEN
}
