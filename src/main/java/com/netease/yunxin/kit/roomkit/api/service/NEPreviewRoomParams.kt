package com.netease.yunxin.kit.roomkit.api.service

/**
 * A preview (camera and network check before joining) takes no parameters yet.
 */
class NEPreviewRoomParams
