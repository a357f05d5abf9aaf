package com.netease.yunxin.kit.copyrightedmedia.api

import android.annotation.SuppressLint
import android.content.Context
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedHotSong
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong
import com.netease.yunxin.kit.copyrightedmedia.impl.NECopyrightedEventHandler
import com.netease.yunxin.kit.copyrightedmedia.impl.NECopyrightedMediaImpl

/**
 * 版权流媒体，提供获取歌曲列表和歌曲音频流。
 */
interface NECopyrightedMedia {

    /**
     * 获取是否完成初始化
     */
    val hasInitialized: Boolean

    /**
     * 初始化版权流媒体。
     *
     * @param context 应用程序上下文
     * @param appKey appkey数据，注意加密存储与传递
     * @param appSecret appSecret数据，注意加密存储与传递
     * @param userId 用户id
     * @param extras 拓展字段
     * @param callback 具体为 [Callback]<[Unit]>:<br/>
     * * success(data: Unit?): 初始化成功。<br/>
     * * error(code: Int, message: String): 初始化失败，[code] 为失败码，[message] 为失败详情。<br/>
     */
    fun initialize(
        context: Context,
        appKey: String,
        appSecret: String,
        userId: String,
        extras: Map<String, Any>? = mapOf(),
        callback: Callback<Unit>? = null
    )

    /**
     * token续期。
     */
    fun renewToken(token: String)

    /**
     * 设置歌曲场景。
     */
    fun setSongScene(scene: SongScene)

    /**
     * KTV 音乐列表。
     *
     * @param songIds 歌曲id列表
     * @param page 页号[可选]
     * @param pageSize 每页歌曲数[可选]
     * @param count 推荐歌曲数[可选]
     * @param callback 具体为 [Callback]<[List]<[NECopyrightedSong]>>:<br/>
     * * success(data: List<NECopyrightedSong>): 成功后返回歌曲列表。<br/>
     * * error(code: Int, message: String): 失败回调函数，[code] 为失败码，[message] 为失败详情。<br/>
     */
    fun getSongList(
        songIds: List<String>? = listOf(),
        page: Int?,
        pageSize: Int?,
        count: Int?,
        callback: Callback<List<NECopyrightedSong>>
    )

    /**
     * 获取热歌榜列表。
     */
    fun getHotSongList(
        type: NECopyrightedHotType,
        dimension: NECopyrightedHotDimension,
        page: Int?,
        pageSize: Int?,
        count: Int?,
        callback: Callback<List<NECopyrightedHotSong>>
    )

    /**
     * 搜索歌曲。
     *
     * @param keyword 关键字
     * @param page 页号[可选]
     * @param pageSize 每页歌曲数[可选]
     * @param count 推荐歌曲数[可选]
     * @param callback 具体为 [Callback]<[List]<[NECopyrightedSong]>>:<br/>
     * * success(data: List<NECopyrightedSong>): 成功后返回歌曲列表。<br/>
     * * error(code: Int, message: String): 失败回调函数，[code] 为失败码，[message] 为失败详情。<br/>
     */
    fun searchSong(
        keyword: String,
        page: Int?,
        pageSize: Int?,
        count: Int?,
        callback: Callback<List<NECopyrightedSong>>
    )

    /**
     * 获取歌曲URI
     *
     * @param songId 歌曲唯一标识
     * @param songType 歌曲类型
     * @param songResType 歌曲资源类型
     * @return 返回uri
     */
    fun getSongURI(songId: String, songType: Int, songResType: SongResType): String

    /**
     * 获取歌词。
     *
     * @param songId 歌曲id
     * @param songType 歌曲类型
     * @return 返回歌词
     *
     */
    fun getLyric(songId: String, songType: Int): String?

    /**
     * 获取标准音高。
     *
     * @param songId 歌曲id
     * @param songType 歌曲类型
     * @return 返回标准音高
     *
     */
    fun getPitch(songId: String, songType: Int): String?

    /**
     * 预下载歌曲
     */
    fun preloadSong(songId: String, songType: Int, callback: NESongPreloadCallback)

    /**
     * 获取预下载歌曲的状态
     */
    fun isSongPreloaded(songId: String, songType: Int): Boolean

    /**
     * 取消预下载歌曲
     */
    fun cancelPreloadSong(songId : String,songType: Int)

    /**
     * 预下载在线歌曲歌词
     */
    fun preloadSongLyric(uri : String,songType: Int,callback: LyricCallback)

    /**
     * 清空歌曲缓存
     */
    fun clearSongCache()

    /**
     * 设置回调
     */
    fun setEventHandler(handler: NECopyrightedEventHandler)

    /**
     * 回调。
     */
    interface Callback<T> {
        /**
         * 成功回调。
         *
         * @param data 结果数据
         */
        fun success(data: T? = null)

        /**
         * 错误回调。
         *
         * @param code 错误码
         * @param message 错误信息
         */
        fun error(code: Int = -1, message: String)
    }

    /**
     * One shared NECopyrightedMediaImpl per process, built once when the companion is initialised;
     * JVM class initialisation runs once and is thread-safe. Every caller of instance sees the
     * same state, so initialize, renewToken, setSongScene, setEventHandler and clearSongCache
     * issued through one reference apply to all of them. getHasInitialized reports the state of
     * this shared object.
     */
    companion object {
        /**
         * Lint's StaticFieldLeak check is silenced because this field lives as long as the
         * process. If the implementation keeps the Context passed to initialize, that Context
         * stays reachable for the same time. The initialize documentation asks for the application
         * context, which lives that long anyway, so no Activity is held.
         */
        @SuppressLint("StaticFieldLeak")
        val instance: NECopyrightedMedia = NECopyrightedMediaImpl()
    }
}
