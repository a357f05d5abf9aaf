package com.netease.yunxin.kit.roomkit.api.model

/**
 * 虚拟背景错误码。
 */
object NERoomVirtualBackgroundSourceStateReason {
    /**
     * 开启虚拟背景成功。
     */
    const val VBS_STATE_REASON_SUCCESS = 0

    /**
     * 图片不存在。
     */
    const val VBS_STATE_REASON_IMAGE_NOT_EXIST = 1

    /**
     * 不支持的图片格式。
     */
    const val VBS_STATE_REASON_IMAGE_FORMAT_NOT_SUPPORTED = 2

    /**
     * 不支持的颜色格式。
     */
    const val VBS_STATE_REASON_COLOR_FORMAT_NOT_SUPPORTED = 3

    /**
     * 当前设备不支持该功能。
     */
    const val VBS_STATE_REASON_DEVICE_NOT_SUPPORTED = 4
}
