/*
 * Record property payload; recordId may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RecordProperty(val recordId: String?)
