/*
 * Wraps a whiteboard channel name as a single-field property value.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class WhiteboardProperty(val channelName: String)
