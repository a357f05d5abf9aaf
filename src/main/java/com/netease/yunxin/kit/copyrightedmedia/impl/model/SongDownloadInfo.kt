/*
 * Holds the state of one song download. Identity, channel, resource type, URL and checksum stay
 * fixed, while bitrate definition and progress can be updated as the download proceeds.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

class SongDownloadInfo {

  /**
   * This short form is for callers without a song name: it delegates with songName set to the
   * empty string and progress starting at 0f.
   */
  constructor(
    songId: String,
    channel: Int,
    songResType: Int,
    songUrl: String,
    bitrateDefinition: String,
    type: String,
    md5: String?
  ) : this(songId, channel, "", songResType, songUrl, bitrateDefinition, 0f, type, md5)

  constructor(
    songId: String,
    channel: Int,
    songName: String,
    songResType: Int,
    songUrl: String,
    bitrateDefinition: String,
    progress: Float,
    type: String,
    md5: String?
  ) {
    this.songId = songId
    this.channel = channel
    this.songName = songName
    this.songResType = songResType
    this.songUrl = songUrl
    this.bitrateDefinition = bitrateDefinition
    this.progress = progress
    this.type = type
    this.md5 = md5
  }

  /**
   * 歌曲id
   */
  val songId: String

  /**
   * 歌曲渠道
   */
  val channel: Int

  /**
   * 歌曲名
   */
  val songName: String


  /**
   * 歌曲类型
   */
  val songResType: Int

  /**
   * 歌曲URL
   */
  val songUrl: String

  /**
   * 音质档位
   */
  var bitrateDefinition: String

  /**
   * 歌曲下载进度
   */
  var progress: Float

  /**
   * 文件格式
   */
  val type: String

  /**
   * 校验码(MD5)
   */
  val md5: String?
}
