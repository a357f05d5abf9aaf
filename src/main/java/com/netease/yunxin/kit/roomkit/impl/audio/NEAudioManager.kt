package com.netease.yunxin.kit.roomkit.impl.audio

/**
 * Musics are addressed by musicId in every call after startPlayMusic.
 */
interface NEAudioManager {
  /**
   * 启动播放音乐
   * @param param 音乐播放参数。
   * @return true 为播放成功，false 播放失败
   */
  fun startPlayMusic(param: NEAudioMusicParam): Boolean

  /**
   * 停止播放音乐
   * @param musicId 音乐ID
   */
  fun stopPlayMusic(musicId: Int)

  /**
   * 暂停播放音乐
   * @param musicId 音乐ID
   */
  fun pausePlayMusic(musicId: Int)

  /**
   * 恢复播放音乐
   * @param musicId 音乐ID
   */
  fun resumePlayMusic(musicId: Int)

  /**
   * 设置音乐推流音量
   * @param musicId 音乐ID
   * @param volume 音量，范围0-200之间，0表示静音，默认值为50，100为原始音量。200会有溢出，建议最大值设置为100
   */
  fun setMusicPublishVolume(musicId: Int, volume: Int)

  /**
   * 设置音乐播放音量
   * @param musicId 音乐ID
   * @param volume 音量范围0-200之间，0表示静音，默认值为50，100为原始音量。200会有溢出，建议最大值设置为100
   */
  fun setMusicPlayoutVolume(musicId: Int, volume: Int)

  /**
   * 拖动音乐到指定位置
   *
   * @param musicId 音乐ID
   * @param posInMS 音乐起始播放的位置（单位：毫秒）
   */
  fun seekMusicToPosInMS(musicId: Int, posInMS: Int)

  /**
   * 设置音乐播放事件监听器
   * @param musicId 音乐ID
   * @param observer 音乐播放事件监听器。
   */
  fun setMusicObserver(musicId: Int, observer: NEMusicPlayObserver?)

  /**
   * Registered per musicId through setMusicObserver. Every callback carries the musicId it reports
   * on, so one observer can serve several musics.
   */
  interface NEMusicPlayObserver {
    /**
     * 音乐开始播放
     * @param musicId 音乐ID
     * @param errorCode 错误码
     */
    fun onStart(musicId: Int, errorCode: Int)

    /**
     * 音乐播放进度
     * @param musicId 音乐ID
     * @param currentTime 当前播放进度（单位：毫秒）
     * @param totalTime 音乐总时长（单位：毫秒）
     */
    fun onPlayProgress(musicId: Int, currentTime: Long, totalTime: Long)

    /**
     * 音乐播放完成
     * @param musicId 音乐ID
     * @param errorCode 错误码
     */
    fun onComplete(musicId: Int, errorCode: Int)
  }
}
