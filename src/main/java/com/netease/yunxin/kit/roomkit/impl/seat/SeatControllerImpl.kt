/*
 * Turns room events into seat callbacks and sends seat operations to a repository, for one room
 * identified by roomUuid. While the room supports seats, a coroutine in lifecycleScope collects
 * roomEventsFlow and passes each event to handleSeatEvents. That method keeps only events for this
 * room and fans them out to every registered NESeatEventListener through the listener registry.
 * Each public operation logs itself, then uses CoroutineRunner.launch with an ApiEventCallback,
 * which pairs the caller's callback with an ApiEvent for the reporter, and runs the matching
 * SeatRepository call. State shared between the two paths is only the listener registry and the
 * newest seat-list timestamp.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.service.NESeatController
import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener
import com.netease.yunxin.kit.roomkit.api.service.NESeatInfo
import com.netease.yunxin.kit.roomkit.api.service.NESeatInvitationItem
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem
import com.netease.yunxin.kit.roomkit.api.service.NESeatOnSeatType
import com.netease.yunxin.kit.roomkit.api.service.NESeatRequestItem
import com.netease.yunxin.kit.roomkit.impl.ApiEventCallback
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.ensureSupportedOrThrow
import com.netease.yunxin.kit.roomkit.impl.model.map
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer
import com.netease.yunxin.kit.roomkit.impl.model.RoomSeatProperty
import com.netease.yunxin.kit.roomkit.impl.model.SeatActionEvent
import com.netease.yunxin.kit.roomkit.impl.model.SeatItemChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.SeatManagerChangeEvent
import com.netease.yunxin.kit.roomkit.impl.repository.SeatRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The constructor reads the seat settings from property once, and starts event collection only
 * when the room supports seats. Every repository call uses roomUuid, and so does every
 * incoming-event filter, so one instance serves exactly one room.
 */
class SeatControllerImpl(
    private val roomUuid: String,
    property: RoomSeatProperty?,
    extra: String?,
    lifecycleScope: CoroutineScope,
    private val repository: SeatRepository,
    private val roomEventsFlow: Flow<RoomEvent>,
    private val roomApiReporter: InRoomReporter
) : CoroutineRunner(), NESeatController, IDestroyable {
    /**
     * A null property, or one whose init is null, counts as unsupported. In that case no event
     * collector is started, and isSupported reports false.
     */
    private val supported = property?.init ?: false
    /**
     * seatCount and the two mode fields below are filled in the init block and are only written to
     * the log by the code here. With a null property, each of them stays 0.
     */
    private var seatCount = 0
    private var seatRequestApprovalMode = 0
    private var seatInvitationConfirmMode = 0
    /**
     * Holds the timestamp of the last seat-list snapshot that was delivered to listeners. It
     * starts at 0, so the first snapshot with a positive timestamp always gets through.
     */
    private var seatListChangeTimestamp: Long = 0

    /**
     * Shared by every notification path and by add/remove/destroy. Notifying reaches whichever
     * listeners are registered when the event is handled.
     */
    private val listeners = ListenerRegistry<NESeatEventListener>()

    init {
        seatCount = property?.seatCount ?: 0
        seatRequestApprovalMode = property?.applyMode ?: 0
        seatInvitationConfirmMode = property?.inviteMode ?: 0

        RoomLog.api(
            TAG, "init: supported=${isSupported()}, " +
                    "count=$seatCount, " +
                    "requestApprovalMode=$seatRequestApprovalMode, " +
                    "invitationConfirmMode=$seatInvitationConfirmMode"
        )

        // Collection lives as long as lifecycleScope keeps the launched coroutine running. destroy
        // clears the listeners but does not cancel this coroutine, so events handled after destroy
        // reach no one.
        if (isSupported()) {
            lifecycleScope.launch {
                roomEventsFlow.collect {
                    handleSeatEvents(it)
                }
            }
        }
    }

    /**
     * Used only to make the action-event log line readable. A cmd that is not one of the ten seat
     * action types logs as UNKNOWN.
     */
    private fun eventCmd2EventName(cmd: Int): String {
        return when (cmd) {
            RoomEventDeserializer.TYPE_SEAT_SUBMIT_REQUEST -> "SEAT_REQUEST_SUBMITTED"
            RoomEventDeserializer.TYPE_SEAT_CANCEL_REQUEST -> "SEAT_REQUEST_CANCELLED"
            RoomEventDeserializer.TYPE_SEAT_REJECT_REQUEST -> "SEAT_REQUEST_REJECTED"
            RoomEventDeserializer.TYPE_SEAT_SEND_INVITATION -> "SEAT_INVITATION_RECEIVED"
            RoomEventDeserializer.TYPE_SEAT_CANCEL_INVITATION -> "SEAT_INVITATION_CANCELLED"
            RoomEventDeserializer.TYPE_SEAT_REJECT_INVITATION -> "SEAT_INVITATION_REJECTED"
            RoomEventDeserializer.TYPE_SEAT_APPROVE_REQUEST -> "SEAT_REQUEST_APPROVED"
            RoomEventDeserializer.TYPE_SEAT_ACCEPT_INVITATION -> "SEAT_INVITATION_ACCEPTED"
            RoomEventDeserializer.TYPE_SEAT_LEAVE -> "SEAT_LEAVE"
            RoomEventDeserializer.TYPE_SEAT_KICK -> "SEAT_KICKED"
            else -> "UNKNOWN"
        }
    }

    /**
     * Unpacks the seat user, the operator and the ext from the action event, then picks the
     * listener callback from event.cmd. Any cmd not listed in the when is logged and then dropped,
     * without any notification.
     */
    private fun handleSeatActionEvent(event: SeatActionEvent) {
        val seatIndex = event.data.seatUser.seatIndex
        val userUuid = event.data.seatUser.userUuid
        val operator = event.data.operatorUser.userUuid
        // A missing autoAgree flag is treated as false, so approve and accept callbacks always get
        // a non-null Boolean.
        val isAutoAgree = event.data.autoAgree ?: false
        val ext = event.data.seatUser.ext

        RoomLog.api(
            TAG,
            "handle seat action event: ${eventCmd2EventName(event.cmd)}[index=$seatIndex, user=$userUuid, operator=$operator, isAuto=$isAutoAgree]"
        )

        // For request submit, cancel, reject and approve, the registry is notified twice, once
        // with the overload without ext and once with the overload that takes ext. A listener that
        // implements both overloads therefore sees two calls for one event.
        when (event.cmd) {
            RoomEventDeserializer.TYPE_SEAT_SUBMIT_REQUEST -> {
                // The listeners get the overload without ext first; the one with ext follows in a
                // second pass over the registry.
                listeners.notifyListeners {
                    it.onSeatRequestSubmitted(
                        seatIndex,
                        userUuid
                    )
                }
                listeners.notifyListeners {
                    it.onSeatRequestSubmitted(
                        seatIndex,
                        userUuid,
                        ext
                    )
                }
            }

            RoomEventDeserializer.TYPE_SEAT_CANCEL_REQUEST -> {
                listeners.notifyListeners {
                    it.onSeatRequestCancelled(
                        seatIndex,
                        userUuid
                    )
                }
                listeners.notifyListeners {
                    it.onSeatRequestCancelled(
                        seatIndex,
                        userUuid,
                        ext
                    )
                }
            }

            RoomEventDeserializer.TYPE_SEAT_REJECT_REQUEST -> {
                listeners.notifyListeners {
                    it.onSeatRequestRejected(
                        seatIndex,
                        userUuid, operator
                    )
                }
                listeners.notifyListeners {
                    it.onSeatRequestRejected(
                        seatIndex,
                        userUuid, operator, ext
                    )
                }
            }

            // Invitation events carry the operator who acted, while request events carry only the
            // seat user, apart from reject and approve.
            RoomEventDeserializer.TYPE_SEAT_SEND_INVITATION -> {
                listeners.notifyListeners {
                    it.onSeatInvitationReceived(
                        seatIndex,
                        userUuid,
                        operator
                    )
                }
            }

            RoomEventDeserializer.TYPE_SEAT_CANCEL_INVITATION -> {
                listeners.notifyListeners {
                    it.onSeatInvitationCancelled(
                        seatIndex,
                        userUuid,
                        operator
                    )
                }
            }

            // This callback receives operator as its second argument, not userUuid, and it
            // receives no ext.
            RoomEventDeserializer.TYPE_SEAT_REJECT_INVITATION -> {
                listeners.notifyListeners {
                    it.onSeatInvitationRejected(
                        seatIndex,
                        operator
                    )
                }
            }

            // The auto-approve flag comes from autoAgree, which defaults to false. Both approve
            // overloads receive the same value.
            RoomEventDeserializer.TYPE_SEAT_APPROVE_REQUEST -> {
                listeners.notifyListeners {
                    it.onSeatRequestApproved(
                        seatIndex,
                        userUuid,
                        operator,
                        isAutoAgree
                    )
                }
                listeners.notifyListeners {
                    it.onSeatRequestApproved(
                        seatIndex,
                        userUuid,
                        operator,
                        isAutoAgree,
                        ext
                    )
                }
            }

            // The accept callback, like reject invitation, receives operator together with the
            // auto flag, and no ext.
            RoomEventDeserializer.TYPE_SEAT_ACCEPT_INVITATION -> {
                listeners.notifyListeners {
                    it.onSeatInvitationAccepted(
                        seatIndex,
                        operator, isAutoAgree
                    )
                }
            }

            // Leave and kick are each notified once, with no ext overload.
            RoomEventDeserializer.TYPE_SEAT_LEAVE -> {
                listeners.notifyListeners { it.onSeatLeave(seatIndex, userUuid) }
            }

            RoomEventDeserializer.TYPE_SEAT_KICK -> {
                listeners.notifyListeners { it.onSeatKicked(seatIndex, userUuid, operator) }
            }

        }
    }

    /**
     * Routes each collected RoomEvent by its runtime type. Events whose room uuid differs from
     * roomUuid are ignored, and so are event types not matched here. It is internal, so other code
     * in the module can also feed events in directly.
     */
    internal fun handleSeatEvents(event: RoomEvent) {
        when (event) {
            is SeatActionEvent -> {
                // The room check reads the uuid from the seat user record, not from a top-level
                // field of the event.
                if (event.data.seatUser.uuid == roomUuid) {
                    handleSeatActionEvent(event)
                }
            }

            is SeatManagerChangeEvent -> {
                // A manager change event names a single user. It is wrapped in a one-element list
                // so it fits the list-based listener callbacks.
                if (event.data.uuid == roomUuid) {
                    val managers = listOf(event.data.userUuid)
                    // isAdd is read once outside the lambda, so every listener in one notification
                    // gets the same added or removed choice.
                    val isAdd = event.isAdd
                    listeners.notifyListeners {
                        if (isAdd) {
                            it.onSeatManagerAdded(managers)
                        } else {
                            it.onSeatManagerRemoved(managers)
                        }
                    }
                }
            }

            is SeatItemChangeEvent -> {
                // Only newer seat list snapshots are delivered to listeners
                if (event.data.uuid == roomUuid && event.timestamp > seatListChangeTimestamp) {
                    // Updated before the listeners run, so a snapshot that arrives while they are
                    // being notified is compared with this timestamp. For example, snapshots
                    // arriving with timestamps 100, 90 and 100 give one delivery: 100 beats 0, 90
                    // is not greater than 100, and the second 100 fails the strict comparison.
                    seatListChangeTimestamp = event.timestamp
                    // Builds a fresh list of NESeatItem from the raw seat list. A null onSeatType
                    // is mapped to NESeatOnSeatType.INVALID, while the other fields are copied as
                    // they are.
                    val seatList = event.data.seatList.map {
                        NESeatItem(
                            it.seatIndex,
                            it.status,
                            it.userUuid,
                            it.userName,
                            it.icon,
                            it.onSeatType ?: NESeatOnSeatType.INVALID,
                            it.updated,
                            it.ext
                        )
                    }
                    // Listeners get the whole seat list each time, not a diff.
                    listeners.notifyListeners { it.onSeatListChanged(seatList) }
                }
            }
        }
    }

    /**
     * Every operation below follows the same pattern: log, build an ApiEvent that holds the
     * arguments, wrap it with the caller's callback in ApiEventCallback, and run the repository
     * call inside launch. The value the block returns, or the error it throws, is what reaches the
     * wrapped callback.
     */
    override fun acceptSeatInvitation(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "acceptSeatInvitation")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("acceptSeatInvitation"),
                callback
            )
        ) {
            repository.acceptSeatInvitation(roomUuid)
        }
    }

    /**
     * The manager user is recorded as the event's user parameter. The repository call takes
     * roomUuid and that user.
     */
    override fun addManager(user: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "addManager: user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("addManager").addParam("user", user),
                callback
            )
        ) {
            repository.addManager(roomUuid, user)
        }
    }

    /**
     * Registration goes straight to the registry, so no supported check applies. A listener added
     * to an unsupported room never receives anything, because no collector was started.
     */
    override fun addSeatListener(listener: NESeatEventListener) {
        listeners.addListener(listener)
    }

    override fun approveSeatRequest(user: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "approveSeatRequest: user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("approveSeatRequest").addParam("user", user),
                callback
            )
        ) {
            repository.approveSeatRequest(roomUuid, user)
        }
    }

    /**
     * Overrides the CoroutineRunner hook to run ensureSupportedOrThrow, which ties the launched
     * operations to the supported flag read at construction.
     */
    override fun beforeLaunchAction() {
        ensureSupportedOrThrow()
    }

    override fun cancelSeatInvitation(user: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "cancelSeatInvitation: user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("cancelSeatInvitation").addParam("user", user),
                callback
            )
        ) {
            repository.cancelSeatInvitation(roomUuid, user)
        }
    }

    override fun cancelSeatRequest(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "cancelSeatRequest")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("cancelSeatRequest"),
                callback
            )
        ) {
            repository.cancelSeatRequest(roomUuid)
        }
    }

    override fun changeSeatIndex(seatIndex: Int, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "changeSeatIndex: seatIndex=$seatIndex")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("changeSeatIndex").addParam("seatIndex", seatIndex),
                callback
            )
        ) {
            repository.changeSeatIndex(roomUuid, seatIndex)
        }
    }

    /**
     * The list of indices goes to the repository unchanged. An empty list is not rejected here.
     */
    override fun closeSeats(seatIndices: List<Int>, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "closeSeat: seatIndices=$seatIndices")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("closeSeats").addParam("seatIndices", seatIndices),
                callback
            )
        ) {
            repository.closeSeat(roomUuid, seatIndices)
        }
    }

    /**
     * Only empties the listener registry. Repository state is left alone, and so is the event
     * collector started in init.
     */
    override fun destroy() {
        RoomLog.api(TAG, "destroy")
        listeners.clear()
    }

    /**
     * The repository result is turned into the public NESeatInfo by SeatInfoMapper, through the
     * imported map extension. The declared result type is nullable.
     */
    override fun getSeatInfo(callback: NECallback<NESeatInfo?>) {
        RoomLog.api(TAG, "getSeatInfo")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("getSeatInfo"),
                callback
            )
        ) {
            repository.getSeatInfo(roomUuid).map<SeatInfo, NESeatInfo?> { SeatInfoMapper(it) }
        }
    }

    override fun getSeatInvitationList(callback: NECallback<List<NESeatInvitationItem>>) {
        RoomLog.api(TAG, "getSeatInvitationList")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("getSeatInvitationList"),
                callback
            )
        ) {
            // The raw invitation list is converted with SeatInvitationListMapper before it is
            // handed to the callback.
            repository.getSeatInvitationList(roomUuid).map { SeatInvitationListMapper(it) }
        }
    }

    override fun getSeatRequestList(callback: NECallback<List<NESeatRequestItem>>) {
        RoomLog.api(TAG, "getSeatRequestList")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("getSeatRequestList"),
                callback
            )
        ) {
            // The raw request list is converted with SeatRequestListMapper in the same way.
            repository.getSeatRequestList(roomUuid).map { SeatRequestListMapper(it) }
        }
    }

    /**
     * Pushes a ready-made seat list straight to the listeners. It skips the room check and the
     * timestamp check in handleSeatEvents, and it does not update seatListChangeTimestamp.
     */
    fun handleSeatListItemChanged(seatItems: List<NESeatItem>) {
        listeners.notifyListeners { it.onSeatListChanged(seatItems) }
    }

    override fun isSupported() = supported

    /**
     * The ApiEvent for kickSeat carries no user parameter, unlike the other user-targeted
     * operations.
     */
    override fun kickSeat(user: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "kickSeat: user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("kickSeat"),
                callback
            )
        ) {
            // Passes null as the seat index, so the repository gets only the user to kick.
            repository.kickSeat(roomUuid, null, user)
        }
    }

    override fun leaveSeat(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "leaveSeat")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("leaveSeat"),
                callback
            )
        ) {
            repository.leaveSeat(roomUuid)
        }
    }

    override fun openSeats(seatIndices: List<Int>, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "openSeat: seatIndices=$seatIndices")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("openSeats").addParam("seatIndices", seatIndices),
                callback
            )
        ) {
            repository.openSeat(roomUuid, seatIndices)
        }
    }

    override fun rejectSeatInvitation(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "rejectSeatInvitation")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("rejectSeatInvitation"),
                callback
            )
        ) {
            repository.rejectSeatInvitation(roomUuid)
        }
    }

    override fun rejectSeatRequest(user: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "rejectSeatRequest: user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("rejectSeatRequest").addParam("user", user),
                callback
            )
        ) {
            repository.rejectSeatRequest(roomUuid, user)
        }
    }

    override fun removeManager(user: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "removeManager: user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("removeManager").addParam("user", user),
                callback
            )
        ) {
            repository.removeManager(roomUuid, user)
        }
    }

    override fun removeSeatListener(listener: NESeatEventListener) {
        listeners.removeListener(listener)
    }

    override fun sendSeatInvitation(user: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "sendSeatInvitation: user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("sendSeatInvitation").addParam("user", user),
                callback
            )
        ) {
            // Neither a seat index nor the exclusive flag is given here; both are passed as null.
            repository.sendSeatInvitation(roomUuid, null, user, null)
        }
    }

    override fun submitSeatRequest(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "submitSeatRequest")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("submitSeatRequest"),
                callback
            )
        ) {
            // Submits without a seat index or ext, with exclusive set to false.
            repository.submitSeatRequest(roomUuid, null, false, null)
        }
    }

    override fun submitSeatRequest(
        ext: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "submitSeatRequest")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("submitSeatRequest").addParam("ext", ext),
                callback
            )
        ) {
            // Same as the request without arguments, except that ext is forwarded to the
            // repository.
            repository.submitSeatRequest(
                roomUuid,
                null,
                false,
                ext
            )
        }
    }

    override fun sendSeatInvitation(
        seatIndex: Int,
        user: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "sendSeatInvitation: seatIndex=$seatIndex, user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("sendSeatInvitation").addParam("seatIndex", seatIndex).addParam("user", user),
                callback
            )
        ) {
            // Gives the target seat index, with the exclusive flag left null.
            repository.sendSeatInvitation(roomUuid, seatIndex, user, null)
        }
    }

    override fun submitSeatRequest(
        seatIndex: Int,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "submitSeatRequest: seatIndex=$seatIndex")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("submitSeatRequest").addParam("seatIndex", seatIndex),
                callback
            )
        ) {
            // Only three arguments are passed here, so ext is left to whatever the repository
            // signature provides. exclusive is fixed to false.
            repository.submitSeatRequest(roomUuid, seatIndex, false)
        }
    }

    override fun sendSeatInvitation(
        seatIndex: Int,
        exclusive: Boolean,
        user: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "sendSeatInvitation: seatIndex=$seatIndex  exclusive=$exclusive user=$user")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("sendSeatInvitation").addParam("seatIndex", seatIndex)
                .addParam("exclusive", exclusive).addParam("user", user),
                callback
            )
        ) {
            // The only invitation overload that forwards a caller-chosen exclusive flag.
            repository.sendSeatInvitation(
                roomUuid,
                seatIndex,
                user,
                exclusive
            )
        }
    }

    override fun submitSeatRequest(
        seatIndex: Int,
        ext: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "submitSeatRequest: seatIndex=$seatIndex")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("submitSeatRequest").addParam("seatIndex", seatIndex).addParam("ext", ext),
                callback
            )
        ) {
            // Keeps exclusive false and forwards both the seat index and ext.
            repository.submitSeatRequest(roomUuid, seatIndex, false, ext)
        }
    }

    override fun submitSeatRequest(
        seatIndex: Int,
        exclusive: Boolean,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "submitSeatRequest: seatIndex=$seatIndex, exclusive=$exclusive")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("submitSeatRequest").addParam("seatIndex", seatIndex)
                .addParam("exclusive", exclusive),
                callback
            )
        ) {
            // The caller-chosen exclusive flag is forwarded, with ext again omitted.
            repository.submitSeatRequest(roomUuid, seatIndex, exclusive)
        }
    }

    override fun submitSeatRequest(
        seatIndex: Int,
        exclusive: Boolean,
        ext: String,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "submitSeatRequest: seatIndex=$seatIndex, exclusive=$exclusive")
        launch(
            callback = ApiEventCallback(
                roomApiReporter,
                ApiEvent("submitSeatRequest").addParam("seatIndex", seatIndex)
                .addParam("exclusive", exclusive).addParam("ext", ext),
                callback
            )
        ) {
            // The most complete request form, forwarding seat index, exclusive and ext. The
            // ApiEvent records all three.
            repository.submitSeatRequest(roomUuid, seatIndex, exclusive, ext)
        }
    }

    companion object {
        /**
         * Tag used for every log line written by this controller.
         */
        private const val TAG = "SeatController"
    }
}
