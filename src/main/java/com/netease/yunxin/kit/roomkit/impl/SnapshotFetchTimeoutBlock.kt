/*
 * Fetches missed room data incrementally and retries with backoff until it succeeds, hits a
 * terminal error or is cancelled. Each request covers curSequence+1 up to the trigger, or up to
 * latestSequence when there is no trigger. On success it clears the fetching flag, applies a full
 * snapshot or replayed events, handles pending events and returns true. A missing room or a
 * missing membership returns false, and may shut the room down first.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.os.SystemClock
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.pow
import kotlin.random.Random

private class SnapshotFetchTimeoutBlock(
    private val roomContext: RoomContextImpl,
    private val reason: String,
    private val trigger: Int?
) : suspend (CoroutineScope) -> Boolean {

  private val initialRetryDelay = 1000
  private val maxRetryDelay = 16000

  override suspend fun invoke(scope: CoroutineScope): Boolean {
    val start = SystemClock.elapsedRealtime()
    // Checked before the first request, so a closed room or a cancelled scope sends nothing and
    // returns false.
    if (!scope.isActive || roomContext.closed) {
      return false
    }
    var index = 1
    // Each attempt, retries included, is counted under the same reason.
    roomContext.incrementFetchCount(reason)
    var result =
        roomContext.executeCatching {
          roomContext.roomRepository.fetchRoomSnapshotIncremental(
              roomContext.roomUuid, roomContext.curSequence + 1, trigger ?: roomContext.latestSequence)
        }
    while (true) {
      RoomLog.e(
          "RoomContext",
          "Fetch room snapshot result: index=$index code=${result.code} msg=${result.msg}," +
              " elapsed=${SystemClock.elapsedRealtime() - start}ms")
      if (result.isSuccess) {
        val snapshot = checkNotNull(result.data)
        // compareAndSet leaves the flag unchanged if it was already false.
        roomContext.isFetchingSnapshot.compareAndSet(true, false)
        // A full snapshot takes precedence; replay events are applied only when there is no
        // snapshot.
        if (snapshot.hasSnapshot) {
          roomContext.updateRoomData(snapshot.snapshot!!)
        } else if (snapshot.hasReplayEvents) {
          roomContext.replayRoomEvents(snapshot.replayEvents!!, result.ts)
        }
        // Runs after the snapshot or replay is applied, so pending events see the updated room
        // state.
        roomContext.tryHandlePendingEvents()
        return true
      } else {
        when (result.code) {
          NEErrorCode.ROOM_NOT_EXISTS -> {
            roomContext.shutdown(NERoomEndReason.CLOSE_BY_MEMBER)
            return false
          }
          NEErrorCode.ROOM_MEMBER_NOT_EXISTS -> {
            // observers are not kicked out when they are no longer a member
            if (!roomContext.isSelfObserver() && !roomContext.isChangingObserver) {
              roomContext.shutdown(NERoomEndReason.KICK_OUT)
            }
            return false
          }
          else -> {
            // The wait is 2^(index-1) seconds plus 0–999 ms of jitter, capped at 16 s. Index 1
            // waits 1000–1999 ms, index 4 waits 8000–8999 ms, and index 5 or higher always waits
            // 16000 ms.
            val delayTime = (2.0.pow(index - 1).toLong() * initialRetryDelay + Random.nextLong(initialRetryDelay.toLong())).coerceAtMost(maxRetryDelay.toLong())
            delay(delayTime)
            // Rechecked after the wait, so a room closed or a scope cancelled in the meantime
            // stops retrying and falls through to return false.
            if (!scope.isActive || roomContext.closed) {
              break
            }
            index += 1
            roomContext.incrementFetchCount(reason)
            result =
                roomContext.executeCatching {
                  roomContext.roomRepository.fetchRoomSnapshotIncremental(
                      roomContext.roomUuid, roomContext.curSequence + 1, trigger ?: roomContext.latestSequence)
                }
          }
        }
      }
    }
    return false
  }
}
