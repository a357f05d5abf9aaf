package com.netease.yunxin.kit.roomkit.api.model

/**
 * IM认证方式
 */
enum class NERoomIMAuthType {
    /**
     * 静态认证
     */
    STATIC,

    /**
     * 动态认证
     */
    DYNAMIC
}
