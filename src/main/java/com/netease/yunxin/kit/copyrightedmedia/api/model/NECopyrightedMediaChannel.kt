package com.netease.yunxin.kit.copyrightedmedia.api.model

/**
 * 版权音乐来源渠道
 */
object NECopyrightedMediaChannel {
    /**
     * 网易云音乐
     */
    const val CLOUD_MUSIC = 1

    /**
     * 咪咕音乐
     */
    const val MI_GU = 2

    /**
     * Hi-five
     */
    const val HIFIVE = 3
}
