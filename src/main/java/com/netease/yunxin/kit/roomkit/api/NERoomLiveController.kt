/*
 * Declares calls to start, update and stop a room's CDN live, and to add, update or remove
 * push-stream tasks.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * A room's CDN live, and the RTC engine's push-stream tasks.
 */
interface NERoomLiveController : NEBaseController {
    /**
     * Answers synchronously and may return null.
     */
    fun getLiveInfo(): NERoomLiveInfo?

    fun startLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>)

    fun updateLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>)

    fun stopLive(callback: NECallback<Unit>)

    /**
     * The task calls take a nullable callback, so a caller may pass none; the live calls require
     * one.
     */
    fun addLiveStreamTask(taskInfo: NERoomLiveStreamTaskInfo, callback: NECallback<Unit>?)

    fun updateLiveStreamTask(taskInfo: NERoomLiveStreamTaskInfo, callback: NECallback<Unit>?)

    fun removeLiveStreamTask(taskId: String, callback: NECallback<Unit>?)
}
