/*
 * Collects optional server address settings for the IM, RoomKit, RTC and whiteboard services,
 * filled either through the builder functions or from JSON. Each builder function creates a new
 * config, applies the lambda to it and replaces any earlier value. The companion reads and writes
 * JSON through a shared Gson instance using the keys im, roomkit, rtc and whiteboard, logging any
 * exception and returning null instead of throwing.
 */
package com.netease.yunxin.kit.roomkit.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * 服务地址配置类，用于定制化场景接入。
 */
@Keep
class NEServerConfig {
    /**
     * 信令服务服务器配置。
     */
    @SerializedName("im")
    var imServerConfig: NEIMServerConfig? = null

    /**
     * RoomKit相关服务服务器地址。
     */
    @SerializedName("roomkit")
    var roomKitServerConfig: NERoomKitServerConfig? = null

    /**
     * 音视频服务服务器配置。
     */
    @SerializedName("rtc")
    var rtcServerConfig: NERtcServerConfig? = null

    /**
     * 白板服务器替换地址。
     */
    @SerializedName("whiteboard")
    var whiteboardServerConfig: NEWhiteboardServerConfig? = null

    fun im(config: NEIMServerConfig.() -> Unit) {
        // A second call throws away the settings from the first one instead of merging them.
        this.imServerConfig = NEIMServerConfig().apply(config)
    }

    fun roomKit(config: NERoomKitServerConfig.() -> Unit) {
        this.roomKitServerConfig = NERoomKitServerConfig().apply(config)
    }

    fun rtc(config: NERtcServerConfig.() -> Unit) {
        this.rtcServerConfig = NERtcServerConfig().apply(config)
    }

    fun whiteboard(config: NEWhiteboardServerConfig.() -> Unit) {
        this.whiteboardServerConfig = NEWhiteboardServerConfig().apply(config)
    }

    companion object Factory {
        fun fromJson(s: String?): NEServerConfig? =
            runCatching {
                ServerConfigGsonFactory.gson.fromJson(s, NEServerConfig::class.java)
            }.onFailure {
                RoomLog.e("NEServerConfig", "deserialize server config exception: $it")
            }.getOrNull()

        /**
         * This is an extension declared inside the companion, so callers must bring it into scope
         * before calling it on an instance.
         */
        fun NEServerConfig.toJson(): String? =
            runCatching {
                ServerConfigGsonFactory.gson.toJson(this)
            }.onFailure {
                RoomLog.e("NEServerConfig", "serialize server config exception: $it")
            }.getOrNull()
    }
}
