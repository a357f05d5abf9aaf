package com.netease.yunxin.kit.copyrightedmedia.api.model

import java.io.Serializable

/**
 * 版权歌曲歌手信息
 */
data class NECopyrightedSinger(val singerName: String, val image: String) : Serializable
