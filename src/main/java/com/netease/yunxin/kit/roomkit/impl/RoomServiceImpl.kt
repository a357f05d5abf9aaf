/*
 * Creates rooms, builds preview contexts, joins rooms and lists cloud records by running
 * repository calls in coroutines, then reports each outcome to a callback and to RoomReporter.
 * Joins are tracked per room UUID in joiningRoomJobs, so a new join of the same room waits for the
 * earlier job, and cancelJoinRoom can cancel it. A successful join yields a RoomContextImpl that
 * is kept in roomUuid2Context until its close callback removes it, and getRoomContext reads that
 * map. Each join picks an authorization provider from the injected authorization and agent mode.
 * It then takes either the observer path, which fetches template, join and snapshot separately, or
 * the normal path, which builds all three from one response.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.model.NERoomRecord
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.Snapshot
import com.netease.yunxin.kit.roomkit.impl.model.map
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Work runs through CoroutineRunner's launch, and the NEResult each block returns goes to the
 * given callback; the constructor's provider backs the shared repository and plain joins.
 */
internal class RoomServiceImpl(
    private val authorizationProvider: AuthorizationProvider
) : CoroutineRunner(),
    InitializeAwareService,
    NERoomService {
    companion object {
        private const val TAG = "RoomService"
    }

    override var previewRoomContext: NEPreviewRoomContext? = null
        get() {
            return field
        }
        private set

    /**
     * Built lazily with the service's own authorization and used by createRoom and
     * getRoomCloudRecordList; joinRoom builds its own repository instead.
     */
    private val roomRepository by lazy {
        RepositoryCenter.ofRepo(RoomRepository::class.java, authorizationProvider)
    }

    /**
     * Keyed by room UUID; a later successful join of the same room overwrites the entry, and the
     * context's close callback removes the key.
     */
    internal val roomUuid2Context = HashMap<String, NERoomContext>()
    /**
     * Holds the latest join job per room UUID; the entry is dropped when that job finishes its
     * request or when cancelJoinRoom removes it.
     */
    private val joiningRoomJobs = HashMap<String, Job>()

    override fun createRoom(
        params: NECreateRoomParams,
        options: NECreateRoomOptions,
        callback: NECallback<Unit>
    ) {
        RoomLog.api(TAG, "createRoom params = $params options = $options")
        val apiEvent = ApiEvent("createRoom").apply {
            addParam("params", params)
            addParam("options", options)
        }
        // ApiEventCallback ties the API event to the callback, so the event is reported along with
        // the result this block returns.
        launch(ApiEventCallback(RoomReporter, apiEvent, callback)) {
            val intervalEvent = IntervalEvent("RoomKit_create_room").apply {
                addParam("roomUuid", params.roomUuid)
                addParam("templateId", params.templateId)
            }
            ensureInitialized()
            // The interval event records the archive id and outcome before map { } turns the
            // payload into Unit, so the callback gets only the code and message.
            roomRepository.createRoom(params, options).apply {
                intervalEvent.addParam("roomArchiveId", data?.roomArchiveId)
                intervalEvent.setResult(this)
                RoomReporter.reportEvent(intervalEvent)
            }.map { }
        }
    }

    override fun previewRoom(
        params: NEPreviewRoomParams,
        options: NEPreviewRoomOptions,
        callback: NECallback<NEPreviewRoomContext>
    ) {
        RoomLog.api(TAG, "previewRoom params = $params options = $options")
        // Runs on the caller's thread with no request; the new context replaces any earlier
        // preview context and is returned with code 0.
        ensureInitialized()
        previewRoomContext = NEPreviewRoomContextImpl(params, options, SDKContext.current.options?.serverConfig)
        callback.onResult(0, "previewRoom success", previewRoomContext)
    }

    override fun joinRoom(params: NEJoinRoomParams, options: NEJoinRoomOptions, callback: NECallback<NERoomContext>) {
        RoomLog.api(TAG, "joinRoom params = $params options = $options")
        val apiEvent = ApiEvent("joinRoom").apply {
            addParam("params", params)
            addParam("options", options)
        }
        val roomUuid = params.roomUuid
        // The previous job for this room is read before the map entry is replaced, so the new join
        // can wait for it.
        val job = joiningRoomJobs[roomUuid]
        // Set by also after launch returns; the coroutine compares the map entry against it so it
        // removes only its own entry and never one stored by a later join.
        var joinJob: Job? = null
        joiningRoomJobs[roomUuid] = launch(callback) {
            ensureInitialized()
            checkJoinRoomArguments(params, options)
            // Waiting here orders joins of the same room: a second join sends its request only
            // after the first finishes or is cancelled.
            job?.join()
            val intervalEvent = IntervalEvent("RoomKit_join_room").apply {
                addParam("roomUuid", params.roomUuid)
            }
            val agentMode = params.agentMode

            // With no injected authorization the service's provider is used; in agent mode the
            // injected user and token, marked as agent, are appended to the current authorization;
            // otherwise the injected authorization is used alone.
            val authorizationProvider = if (params.injectedAuthorization == null) {
                authorizationProvider
            } else if (agentMode) {
                ValuedAuthorizationProvider(
                    authorizationProvider.appKey,
                    authorizationProvider.authorization +
                        UserTokenHeadersProvider.buildWith(
                            params.injectedAuthorization!!.user,
                            params.injectedAuthorization!!.token,
                            isAgent = true
                        )
                )
            } else {
                InjectedAuthorizationProvider(params.injectedAuthorization!!)
            }

            //网络请求provider(agentMode：参数的provider + 当前provider)
            val repoAuthorizationProvider = if (params.injectedAuthorization != null) {
                // For requests made later through the room context, agent mode pairs the injected
                // authorization with the current user's authorization; without injection the
                // provider chosen above, here the service's own, is reused.
                InjectedAuthorizationProvider(params.injectedAuthorization!!, if (agentMode) SDKContext.current.currentUserAuthorization else null)
            } else {
                authorizationProvider
            }

            // A fresh repository is built with the provider chosen for this join, so the join
            // request carries the injected or agent headers rather than the shared repository's.
            val roomRepository = RepositoryCenter.ofRepo(RoomRepository::class.java, authorizationProvider)
            // Only this exact role string takes the observer path; any other role, null included,
            // joins normally.
            val joinResponse = if (TextUtils.equals(params.role, "2E57BC78A5854B26AD3C")) {
                joinRoomAsObserver(roomRepository, params, options)
            } else {
                joinRoomAsNormal(roomRepository, params, options)
            }
            // If cancelJoinRoom already removed the entry, or a newer join replaced it, nothing is
            // removed here.
            if (joiningRoomJobs[roomUuid] === joinJob) joiningRoomJobs.remove(roomUuid)
            intervalEvent.addParam("roomArchiveId", joinResponse.data?.joinResult?.room?.roomArchiveId)
            // map turns the success payload into a RoomContextImpl registered under the room UUID
            // before the callback sees it.
            joinResponse.map {
                //agentUserId
                val agentUserId = if (params.agentMode) params.injectedAuthorization?.user else null
                val serverConfig = SDKContext.current.options?.serverConfig
                RoomContextImpl(
                    agentUserId,
                    repoAuthorizationProvider,
                    params,
                    options,
                    serverConfig,
                    it.templateResult,
                    it.firstSnapshotResult,
                    it.joinResult,
                    onCloseCallback = {
                        roomUuid2Context.remove(roomUuid)
                    }
                ).apply {
                    roomUuid2Context[roomUuid] = this
                }
            }.apply {
                // Both events are reported with the mapped result, after the context has been
                // registered.
                intervalEvent.setResult(this)
                RoomReporter.reportEvent(intervalEvent)
                apiEvent.setResult(this)
                RoomReporter.reportEvent(apiEvent)
            }
        }.also { joinJob = it }
    }

    /**
     * Agent mode needs injected authorization because the provider choice and the agent user id
     * read its user and token; options are not checked.
     */
    private fun checkJoinRoomArguments(params: NEJoinRoomParams, options: NEJoinRoomOptions) {
        if (params.agentMode && params.injectedAuthorization == null) {
            throw IllegalArgumentException("agent mode must set injectedAuthorization")
        }
    }

    private suspend fun joinRoomAsNormal(
        roomRepository: RoomRepository,
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResponse> {
        RoomLog.i(TAG, "join room as normal")
        // One request returns room, members, sequence and own member, and the template config,
        // first snapshot and join result are all built from it.
        val result = roomRepository.joinRoomV2(params, options)
        RoomLog.i(TAG, "join room result: ${result.toShortString()}")
        return result.map {
            // Requires room.config to be non-null; the sequence together with the room and member
            // list forms the first snapshot.
            JoinRoomResponse(
                it.room.config!!,
                RoomSnapshotResult(it.sequence, Snapshot(it.room, it.members)),
                JoinRoomResult(it.member, it.room)
            )
        }
    }

    private suspend fun joinRoomAsObserver(
        roomRepository: RoomRepository,
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResponse> {
        RoomLog.i(TAG, "join room as observer")
        // coroutineScope lets the template fetch and the observer join run at the same time and
        // cancels both if this join is cancelled.
        return coroutineScope {
            val getTemplateAsync = async {
                roomRepository.fetchRoomTemplate(params.roomUuid)
            }
            val joinResultAsync = async {
                roomRepository.joinRoomAsObserver(params, options)
            }
            val result = getTemplateAsync.await()
            val joinResult = joinResultAsync.await()
            RoomLog.i(TAG, "fetch template result: ${result.toShortString()}")
            RoomLog.i(TAG, "join room result: ${joinResult.toShortString()}")
            // A template failure decides the result even when the join succeeded; a failed join
            // skips the snapshot fetch and map keeps the join's failure.
            if (result.isSuccess) {
                val snapshotResult = if (joinResult.isSuccess) {
                    // Fetched only after a successful join; if this fetch fails, the response
                    // carries a null snapshot.
                    roomRepository.fetchRoomSnapshot(params.roomUuid)
                } else {
                    null
                }
                // Stops here if cancelJoinRoom cancelled the job while the requests were in
                // flight, so no response is built for a cancelled join.
                ensureActive()
                joinResult.map {
                    JoinRoomResponse(result.data!!, snapshotResult?.data, it)
                }
            } else {
                // Copies the template failure's code, request id, message and timestamp, with no
                // data.
                NEResult<JoinRoomResponse>(result.code, result.requestId, result.msg, result.ts, null)
            }
        }
    }

    override fun getRoomContext(roomUuid: String): NERoomContext? {
        return roomUuid2Context[roomUuid]
    }

    override fun getRoomCloudRecordList(
        roomArchiveId: String,
        callback: NECallback<List<NERoomRecord>>
    ) {
        launch(callback) {
            roomRepository.getRoomCloudRecordList(roomArchiveId).let {
                // Rewraps the response so the callback receives only its record list, keeping
                // code, request id, message, timestamp and cost.
                NEResult(it.code, it.requestId, it.msg, it.ts, it.data?.recordList, it.cost)
            }
        }
    }

    override fun cancelJoinRoom(roomUuid: String): Int {
        RoomLog.api(TAG, "cancelJoinRoom roomUuid = $roomUuid")
        ApiEvent("cancelJoinRoom").apply {
            addParam("roomUuid", roomUuid)
            // Removing before cancelling means a join started after this call does not wait for
            // the cancelled job; 0 is returned whether or not a join was pending.
            val job = joiningRoomJobs.remove(roomUuid)
            job?.cancel(CancellationException("the coroutines of joinRoom is canceled"))
            setResult(0)
            RoomReporter.reportEvent(this)
            return 0
        }
    }
}
