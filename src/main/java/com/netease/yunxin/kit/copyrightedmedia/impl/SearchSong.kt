package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.common.network.Response
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong

/**
 * 搜索歌曲的接口逻辑
 */
internal suspend fun NECopyrightedMediaImpl.searchSong(
    keyword: String,
    pageNum: Int?,
    pageSize: Int?,
    channel: Int?
): Response<List<NECopyrightedSong>> =
    songRepository.songs(null, keyword, pageNum, pageSize, channel)
