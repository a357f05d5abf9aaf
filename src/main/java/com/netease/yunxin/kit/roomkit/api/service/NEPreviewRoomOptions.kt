package com.netease.yunxin.kit.roomkit.api.service

/**
 * A preview takes no options yet.
 */
class NEPreviewRoomOptions
