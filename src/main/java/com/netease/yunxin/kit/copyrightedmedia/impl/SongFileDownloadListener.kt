/*
 * Turns the HTTP download events for one song file into NESongPreloadCallback calls, each tagged
 * with the songId and channel fixed at construction. Start and progress events are passed straight
 * on. Success, failure, cancel and expiry each become a single onPreloadComplete call with a
 * matching error code. When an expected MD5 is supplied, success is reported only after the saved
 * file's MD5 matches it.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import android.text.TextUtils
import com.netease.yunxin.kit.common.utils.EncryptUtils
import com.netease.yunxin.kit.copyrightedmedia.api.NEErrorCode
import com.netease.yunxin.kit.copyrightedmedia.api.NESongPreloadCallback
import com.netease.yunxin.kit.copyrightedmedia.download.HttpDownloadInfo
import com.netease.yunxin.kit.copyrightedmedia.download.HttpDownloadListener
import java.io.File

/**
 * 歌曲下载监听
 */
internal class SongFileDownloadListener(
    private val callback: NESongPreloadCallback,
    private val songId: String,
    private val channel: Int,
    private val md5: String?
) : HttpDownloadListener {
    override fun onStart(info: HttpDownloadInfo?) {
        callback.onPreloadStart(songId, channel)
    }

    /**
     * The total length is not used; progress comes only through onProgress.
     */
    override fun onGetLength(info: HttpDownloadInfo?, length: Long) {}

    override fun onProgress(info: HttpDownloadInfo?, bytes: Long, progress: Float) {
        callback.onPreloadProgress(songId, channel, progress)
    }

    override fun onOK(info: HttpDownloadInfo?) {
        // A download that reports OK but has no save path is still reported as a failure.
        if (null != info?.savePath) {
            //下载完成
            if (!TextUtils.isEmpty(md5) && EncryptUtils.md5(File(info.savePath)) != md5) { //MD5校验失败
                callback.onPreloadComplete(songId, channel, NEErrorCode.ERR_COMMON, "Md5 verification fails!")
            } else {
                callback.onPreloadComplete(songId, channel, NEErrorCode.OK, "")
            }
        } else {
            callback.onPreloadComplete(songId, channel, NEErrorCode.ERR_COMMON, "Download file fails!")
        }
    }

    override fun onFail(info: HttpDownloadInfo?, msg: String?) {
        callback.onPreloadComplete(songId, channel, NEErrorCode.ERR_NET_FAIL, msg)
    }

    override fun onCancel(info: HttpDownloadInfo?) {
        callback.onPreloadComplete(songId, channel, NEErrorCode.ERR_CANCEL, "onCancel")
    }

    override fun onExpire(info: HttpDownloadInfo?, msg: String?) {
        callback.onPreloadComplete(songId, channel, NEErrorCode.ERR_COMMON, msg)
    }
}
