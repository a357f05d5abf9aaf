package com.netease.yunxin.kit.roomkit.api.model

/** Which way a history search walks from its start time: FORWARD to older, BACKWARD to newer. */
enum class NEMessageSearchOrder { FORWARD, BACKWARD }
