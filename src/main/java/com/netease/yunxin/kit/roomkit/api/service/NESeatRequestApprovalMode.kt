package com.netease.yunxin.kit.roomkit.api.service

/**
 * 应用在房间属性中，代表是否需要审批管理
 */
object NESeatRequestApprovalMode {
    /**
     * 自动审批
     */
    const val OFF = 0

    /**
     * 手动审批
     */
    const val ON = 1
}
