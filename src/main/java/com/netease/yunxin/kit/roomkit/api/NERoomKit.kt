package com.netease.yunxin.kit.roomkit.api

import android.annotation.SuppressLint
import android.content.Context

import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.RoomKitImplWithReporter

/**
 * Room Kit 单例接口
 *
 */
interface NERoomKit {

    fun getMessageChannelService(): NEMessageChannelService

    fun getAuthService(): NEAuthService

    /**
     * 获取房间服务
     */
    fun getRoomService(): NERoomService

    /**
     * 获取服务实例
     * @param clazz 服务class
     */
    fun <T : NEBaseService?> getService(clazz: Class<T>): T

    /**
     * 判断RoomKit是否已经初始化完成
     * @return true：是
     * false：否
     */
    fun isInitialized(): Boolean

    /**
     * 获取版本号
     * @return 版本号数据
     */
    fun getSdkVersions(): NESDKVersions

    /**
     * 获取设备唯一id
     * @return deviceId
     */
    fun getDeviceId(): String

    /**
     * 拉取SDK运行日志
     * @param callback 拉取结果回调
     * NE_SUCCESS 拉取成功，返回日志文件压缩包地址
     */
    fun uploadLog(callback: NECallback<String>?)

    /**
     * 添加全局事件监听
     * @param listener 全局事件监听器
     */
    fun addGlobalEventListener(listener: NEGlobalEventListener)

    /**
     * 移除全局事件监听
     * @param listener 全局事件监听器
     */
    fun removeGlobalEventListener(listener: NEGlobalEventListener)

    /**
     * All callers share this one RoomKitImplWithReporter, created once when instance is first
     * accessed.
     */
    companion object {
        // Suppresses the lint warning for keeping the kit in a static field.
        @SuppressLint("StaticFieldLeak")
        @JvmField
        val instance: NERoomKit = RoomKitImplWithReporter()

        fun getInstance(): NERoomKit = instance
    }

    /**
     * Completion arrives through the callback. isInitialized reports whether this has finished.
     */
    fun initialize(context: Context, options: NERoomKitOptions, callback: NECallback<Unit>)

    /**
     * Untyped entry point. args may be null, and the caller must cast the result itself.
     */
    fun invokeMethod(method: String, args: Map<String, Any>?): Any?

    /**
     * 切换SDK语言
     * @param language 语言种类
     */
    fun switchLanguage(language: NERoomLanguage): Int
}
