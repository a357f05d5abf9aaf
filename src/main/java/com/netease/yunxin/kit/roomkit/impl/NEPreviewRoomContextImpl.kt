/*
 * Holds a room preview's inputs and exposes one preview controller built from them, which is
 * created on first access only.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.impl.rtc.PreviewControllerImpl

class NEPreviewRoomContextImpl(
    private val params: NEPreviewRoomParams,
    private val options: NEPreviewRoomOptions,
    private val serverConfig: NEServerConfig?
) : NEPreviewRoomContext {
    override fun addPreviewRoomListener(listener: NEPreviewRoomListener) {
        previewRoomListenerRegistry.addListener(listener)
    }

    override fun removePreviewRoomListener(listener: NEPreviewRoomListener) {
        previewRoomListenerRegistry.removeListener(listener)
    }

    /**
     * The controller receives this same registry when it is created, so listeners added before or
     * after that point sit in the registry it holds.
     */
    private val previewRoomListenerRegistry = ListenerRegistry<NEPreviewRoomListener>()
    /**
     * Only the RTC part of the server config is passed on, and it is null when no server config
     * was given.
     */
    override val previewController: PreviewControllerImpl by lazy {
        PreviewControllerImpl(
            params,
            options,
            serverConfig?.rtcServerConfig,
            previewRoomListenerRegistry
        )
    }
}
