/*
 * Turns each seat operation for a room into one suspending remote call, run on the IO dispatcher,
 * and returns the remote NEResult unchanged. Actions a host takes on another user share
 * executeHostAction and differ only by a numeric code. Actions on the caller's own seat share
 * executeUserAction with a UserSeatAction value. Opening and closing seats share changeSeatsState,
 * and adding or removing a manager shares appointManager. No state is kept between calls: each
 * reads appKey and authorization when it runs, and nothing here enforces an order of calls.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.AppointSeatManagerRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeSeatStateRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateSeatRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteHostSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteUserSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem
import com.netease.yunxin.kit.roomkit.impl.model.UserSeatAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delegation to the constructor's provider supplies the AuthorizationProvider members used below,
 * and that provider is also exposed as an overriding property.
 */
internal class SeatRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
  SeatRepository, AuthorizationProvider by authorizationProvider {
  override suspend fun acceptSeatInvitation(roomUuid: String): NEResult<Unit> {
    // withContext moves the remote call off the caller's dispatcher and suspends until it returns.
    // Exceptions thrown by the call reach the caller unchanged, since nothing here catches them.
    return withContext(Dispatchers.IO) {
      remote.executeUserAction(
        appKey, authorization, roomUuid, ExecuteUserSeatActionRequest(UserSeatAction.ACCEPT_INVITATION)
      )
    }
  }

  override suspend fun addManager(roomUuid: String, user: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      // Adding and removing a manager differ only in this second argument: 1 here and -1 in
      // removeManager.
      remote.appointManager(
        appKey, authorization, roomUuid, AppointSeatManagerRequest(user, 1)
      )
    }
  }

  /**
   * Host actions differ only by the leading code: 1 approve, 2 invite, 3 cancel invitation, 4
   * reject, 5 kick. The named user argument leaves the seat index and later fields at the
   * request's defaults.
   */
  override suspend fun approveSeatRequest(roomUuid: String, user: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeHostAction(
        appKey, authorization, roomUuid,
        ExecuteHostSeatActionRequest(1, user = user)
      )
    }
  }

  override suspend fun cancelSeatInvitation(roomUuid: String, user: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeHostAction(
        appKey, authorization, roomUuid,
        ExecuteHostSeatActionRequest(3, user = user)
      )
    }
  }

  override suspend fun cancelSeatRequest(roomUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeUserAction(
        appKey, authorization, roomUuid, ExecuteUserSeatActionRequest(UserSeatAction.CANCEL_REQUEST)
      )
    }
  }

  /**
   * The index is passed on without any local range check.
   */
  override suspend fun changeSeatIndex(roomUuid: String, seatIndex: Int): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.changeSeatIndex(appKey, authorization, roomUuid, seatIndex)
    }
  }

  /**
   * Closing and opening build the same request, and this state value selects which: -1 here and 1
   * in openSeat. Every listed index goes in a single call, and an empty list is forwarded as
   * given.
   */
  override suspend fun closeSeat(roomUuid: String, seatIndices: List<Int>): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.changeSeatsState(
        appKey, authorization, roomUuid, ChangeSeatStateRequest(
          seatIndices, -1
        )
      )
    }
  }

  /**
   * seatCount goes into the request unchecked, so a zero or negative count reaches the remote as
   * is.
   */
  override suspend fun createSeats(roomUuid: String, seatCount: Int): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.createSeats(appKey, authorization, roomUuid, CreateSeatRequest(seatCount))
    }
  }

  override suspend fun destroySeats(roomUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.destroySeats(appKey, authorization, roomUuid)
    }
  }

  /**
   * Reads are not cached, so each call goes to the remote again.
   */
  override suspend fun getSeatInfo(
    roomUuid: String
  ): NEResult<SeatInfo> {
    return withContext(Dispatchers.IO) {
      remote.getSeatInfo(appKey, authorization, roomUuid)
    }
  }

  override suspend fun getSeatInvitationList(roomUuid: String): NEResult<List<SeatInvitationItem>> {
    return withContext(Dispatchers.IO) {
      remote.getSeatInvitationList(appKey, authorization, roomUuid)
    }
  }

  override suspend fun getSeatRequestList(roomUuid: String): NEResult<List<SeatRequestItem>> {
    return withContext(Dispatchers.IO) {
      remote.getSeatRequestList(appKey, authorization, roomUuid)
    }
  }

  /**
   * Unlike approve and reject, kick sends the seat index by position, and a null index is
   * forwarded as null.
   */
  override suspend fun kickSeat(roomUuid: String, seatIndex: Int?, user: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeHostAction(
        appKey, authorization, roomUuid,
        ExecuteHostSeatActionRequest(5, seatIndex, user)
      )
    }
  }

  override suspend fun leaveSeat(roomUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeUserAction(
        appKey, authorization, roomUuid, ExecuteUserSeatActionRequest(UserSeatAction.LEAVE)
      )
    }
  }

  override suspend fun openSeat(roomUuid: String, seatIndices: List<Int>): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.changeSeatsState(
        appKey, authorization, roomUuid, ChangeSeatStateRequest(
          seatIndices, 1
        )
      )
    }
  }

  override suspend fun rejectSeatInvitation(roomUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeUserAction(
        appKey, authorization, roomUuid, ExecuteUserSeatActionRequest(UserSeatAction.REJECT_INVITATION)
      )
    }
  }

  override suspend fun rejectSeatRequest(roomUuid: String, user: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeHostAction(
        appKey, authorization, roomUuid,
        ExecuteHostSeatActionRequest(4, user = user)
      )
    }
  }

  override suspend fun removeManager(roomUuid: String, user: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.appointManager(
        appKey, authorization, roomUuid, AppointSeatManagerRequest(user, -1)
      )
    }
  }

  /**
   * Both nullable arguments are copied into the request unchanged.
   */
  override suspend fun sendSeatInvitation(
    roomUuid: String, seatIndex: Int?, user: String, lockIndex: Boolean?
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeHostAction(
        appKey, authorization, roomUuid,
        ExecuteHostSeatActionRequest(2, seatIndex, user, lockIndex)
      )
    }
  }

  /**
   * Only SUBMIT_REQUEST carries seatIndex, exclusive and ext. The other user actions pass just the
   * action and leave the rest at the request's defaults.
   */
  override suspend fun submitSeatRequest(
    roomUuid: String, seatIndex: Int?, exclusive: Boolean, ext: String?
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.executeUserAction(
        appKey,
        authorization,
        roomUuid,
        ExecuteUserSeatActionRequest(UserSeatAction.SUBMIT_REQUEST, seatIndex, exclusive, ext)
      )
    }
  }
}
