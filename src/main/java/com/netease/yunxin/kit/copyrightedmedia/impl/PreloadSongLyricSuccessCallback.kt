/*
 * Handles the song resource fetched for preloading. Any non-empty MIDI detail is cached to a local
 * file first, then the lyric is resolved. A lyric URL starts a download that reports to the
 * callback itself. Inline lyric content is written to disk and reported directly. Otherwise
 * success is reported with a null lyric and type.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import android.text.TextUtils
import com.netease.yunxin.kit.common.utils.FileIOUtils
import com.netease.yunxin.kit.copyrightedmedia.api.LyricCallback
import com.netease.yunxin.kit.copyrightedmedia.impl.model.LocalSongResType
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongResource
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class PreloadSongLyricSuccessCallback(
    private val impl: NECopyrightedMediaImpl,
    private val songId: String,
    private val channel: Int,
    private val callback: LyricCallback
) : (NECopyrightedSongResource?) -> Unit {
    /**
     * A null resource skips caching and falls through to the null-lyric branch.
     */
    override fun invoke(resource: NECopyrightedSongResource?) {
        SongLog.i(impl.tag, "get song resource success:$resource")
        resource?.also {
            it.accompanyResource?.let { accompanyResource ->
                accompanyResource.midiDetail?.also { midiDetail ->
                    if (midiDetail.isNotEmpty()) {
                        // resource type 4: midi detail file
                        FileIOUtils.writeFileFromString(
                            impl.genSongURI(songId, channel, LocalSongResType.TYPE_MIDI),
                            midiDetail
                        )
                    }
                }
            }
        }
        val lyric = resource?.accompanyResource?.songLyric
        // The URL wins over inline content when both are present. TextUtils.isEmpty treats null as
        // empty, so the !! calls below cannot fail. Inline content is saved at the lyric path plus
        // a dot and the lyric type as the extension.
        if (!TextUtils.isEmpty(lyric?.lyricUrl)) {
            impl.downloadSongLyric(
                lyric!!.lyricUrl,
                songId,
                channel,
                lyric.type,
                callback
            )
        } else if (!TextUtils.isEmpty(lyric?.content)) {
            // resource type 3: lyric file
            FileIOUtils.writeFileFromString(
                impl.genSongPath(songId, channel, LocalSongResType.TYPE_LYRIC) + impl.dot + lyric!!.type,
                lyric.content
            )
            callback.success(lyric.content, lyric.type, channel)
        } else {
            // Having no lyric still counts as success, so callers must handle null content and
            // type.
            callback.success(null, null, channel)
        }
    }
}
