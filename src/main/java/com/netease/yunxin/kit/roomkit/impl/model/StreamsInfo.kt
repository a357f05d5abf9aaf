/*
 * Holds audio, video and sub-video stream states and derives on/off flags from them.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class StreamsInfo(
    val audio: StreamState?,
    val video: StreamState?,
    val subVideo: StreamState?
) {

    /**
     * A null state counts as off, since only OPEN (1) yields true; value 0 gives false.
     */
    val isAudioOn: Boolean get() = audio?.value == StreamStateValue.OPEN

    val isVideoOn: Boolean get() = video?.value == StreamStateValue.OPEN

    val isSubVideoOn: Boolean get() = subVideo?.value == StreamStateValue.OPEN
}
