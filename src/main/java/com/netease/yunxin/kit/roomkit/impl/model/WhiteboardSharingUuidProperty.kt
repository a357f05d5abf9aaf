/*
 * Wraps the nullable string value of the whiteboard sharing uuid property.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class WhiteboardSharingUuidProperty (val value: String?)
