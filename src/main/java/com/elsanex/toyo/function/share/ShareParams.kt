package com.elsanex.toyo.function.share

import com.umeng.pro.BasePresenter2

/**
 * 分享一条内容时的参数：内容本身的文字（无分享描述时用它）、内容的操作（举报/屏蔽/拉黑/删除）、
 * 是否自己发的、是否视频
 */
data class ShareParams(val subject: String?, val handler: BasePresenter2?, val isSelf: Boolean, val isVideo: Boolean)
