/*
 * Stores a chorus segment as start and stop times held as Long values.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedDataChorus(val startTime: Long, val stopTime: Long) : Serializable
