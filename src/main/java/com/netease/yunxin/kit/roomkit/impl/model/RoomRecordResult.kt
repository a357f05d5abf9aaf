/*
 * Wraps the list of room records returned as one result.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.model.NERoomRecord

data class RoomRecordResult(val recordList: List<NERoomRecord>)
