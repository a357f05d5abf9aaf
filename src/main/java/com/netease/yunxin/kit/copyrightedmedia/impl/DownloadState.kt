package com.netease.yunxin.kit.copyrightedmedia.impl

/**
 * 下载状态
 */
enum class DownloadState {
    IDLE, //未开始下载
    DOWNLOADING, //下载中
    FINISH //下载完成
}
