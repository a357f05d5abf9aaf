/*
 * Carries the settings for one music playback: id and file path plus looping, publishing and a
 * start-to-end playback window.
 */
package com.netease.yunxin.kit.roomkit.impl.audio

class NEAudioMusicParam(var id: Int, var path: String) {
  /** 音乐文件是否为短音文件。 */
  var isShortFile: Boolean = false

  /**
   * 音乐播放次数
   * - \>0：指定音乐播放次数，1为播放一次；
   * - \<=0：表示无限循环播放
   */
  var loopCount: Int = 0

  /** 是否推送到远端。 */
  var publish: Boolean = false

  /** 设置音乐播放起始位置。单位：毫秒，默认值：0。 */
  var startTimeMS: Long = 0
  /** 设置音乐播放结束位置。单位：毫秒，默认值：-1。 */
  var endTimeMS: Long = -1
}
