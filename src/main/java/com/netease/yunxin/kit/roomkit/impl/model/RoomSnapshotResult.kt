/*
 * Pairs a room Snapshot with a sequence number in one result.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RoomSnapshotResult(val sequence: Int, val snapshot: Snapshot)
