package com.netease.yunxin.kit.copyrightedmedia.api

import android.annotation.SuppressLint
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchAudioData
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchRecordSingInfo
import com.netease.yunxin.kit.copyrightedmedia.impl.NEPitchSongScoreImpl

/**
 * 歌曲打分控制器
 */
interface NEPitchSongScore {

    /**
     * 是否有效歌曲
     * @return Boolean
     */
    val isValidSong: Boolean

    /**
     * 是否正在开始
     * @return Boolean
     */
    val isStarting: Boolean

    /**
     * 重置
     */
    fun reset()

    /**
     * 销毁资源
     */
    fun destroy()

    /**
     * 开始打分
     */
    fun start()

    /**
     * 暂停打分
     */
    fun pause()

    /**
     * 更新时间
     * @param time Long
     */
    fun update(time: Long)

    /**
     * 初始化数据
     * @param model NEPitchRecordSingInfo
     */
    fun initialize(model: NEPitchRecordSingInfo)

    /**
     * 推送音频信息
     * @param data NEPitchAudioData
     */
    fun pushAudioData(data: NEPitchAudioData)

    /**
     * 获取最终分数
     * @param callback Callback<NEPitchRecordSingInfo>
     */
    @Throws(InterruptedException::class)
    fun getFinalScore(callback: NECopyrightedMedia.Callback<NEPitchRecordSingInfo>)

    /**
     * 打分监听
     * @param listener NEKaraokeGradeListener
     */
    fun addGradeListener(listener: NEKaraokeGradeListener)

    /**
     * 移除打分监听
     * @param listener NEKaraokeGradeListener
     */
    fun removeGradeListener(listener: NEKaraokeGradeListener)

    /**
     * 重置分数
     */
    fun resetPitch()

    /**
     * Single shared scorer per process. Every caller of instance drives the same
     * NEPitchSongScoreImpl, so start, pause, reset and destroy through one reference affect all
     * users. Listeners added here stay registered until removed through it.
     */
    companion object {
        // StaticFieldLeak is suppressed because this field lives for the whole process.
        @SuppressLint("StaticFieldLeak")
        val instance: NEPitchSongScore = NEPitchSongScoreImpl()
    }

}
