package com.netease.yunxin.kit.roomkit.api.model

/** The room connection was lost, or came back. */
enum class NERoomConnectType { Disconnect, Reconnect }
