/*
 * initialize moves state to 1, stores the app context and options, publishes sdkContext as
 * SDKContext.current, and launches initializeInBackground. initializeWithServerConfig initializes
 * IMRepository; on success it sets state to 2 and notifies each service. The three services are
 * built lazily around one authorizationProvider, which takes token headers from authService and
 * the app key from the current options. A failed IM initialization resets state to 0 only if it is
 * still 1, and reports only then.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import android.content.res.Configuration
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.XKitUtils
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NERoomLanguage
import com.netease.yunxin.kit.roomkit.api.NESDKVersions
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * The room kit itself: it holds the SDK context (app context, options, language, the current
 * user's authorization) and the three services, and initializes the IM layer before it reports
 * itself initialized. state is 0 before initialize, 1 while initializing and 2 once done.
 */
internal class RoomKitImpl : CoroutineRunner(), NERoomKit {

    /**
     * Changed only through compareAndSet and set, so of two concurrent initialize calls only one
     * wins the move into 1.
     */
    val state = AtomicInteger(0)

    private var appContext: Context? = null
    private var language: NERoomLanguage = NERoomLanguage.AUTOMATIC
    private var options: NERoomKitOptions? = null
    private val globalEventListeners = ListenerRegistry<NEGlobalEventListener>()

    /**
     * A single provider shared by all three services; the app key is re-read from options on each
     * access, so a re-initialize with a new key takes effect without rebuilding it.
     */
    private val authorizationProvider: AuthorizationProvider = object : AuthorizationProvider {
        // A getter, so authService is built on first read rather than while this provider, which
        // authService itself receives, is being created.
        override val userTokenHeadersProvider: UserTokenHeadersProvider
            get() = authService
        override val appKeyProvider: AppKeyProvider = object : AppKeyProvider {
            override val appKey: String
                get() = options?.appKey ?: ""
        }
    }

    private val authService by lazy { AuthServiceImpl(authorizationProvider) }
    private val roomService by lazy { RoomServiceImpl(authorizationProvider) }
    private val messageChannelService by lazy { MessageChannelServiceImpl(authorizationProvider) }

    /**
     * A fresh list on each read; reading it builds any service not yet created.
     */
    private val services: List<InitializeAwareService>
        get() = listOf(authService, roomService, messageChannelService)

    /** What the rest of the kit reads through SDKContext.current. */
    val sdkContext: SDKContext = object : SDKContext {
        // Throws IllegalStateException until initialize has stored the app context.
        override val context: Context
            get() = appContext ?: throw IllegalStateException("SDK is uninitialized")

        // AUTOMATIC returns the app context unchanged; any chosen language builds a new
        // configuration context on each read, for example with locale "ja" for JAPANESE.
        override val localizationContext: Context
            get() {
                if (language == NERoomLanguage.AUTOMATIC) return context
                // Copies the configuration so that setLocale leaves the app context's own
                // configuration untouched.
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(Locale(language.language))
                return context.createConfigurationContext(configuration)
            }

        override val globalEventListeners: ListenerRegistry<NEGlobalEventListener>
            get() = this@RoomKitImpl.globalEventListeners

        override val options: NERoomKitOptions?
            get() = this@RoomKitImpl.options

        // True only at 2, so a re-initialize that moves state from 2 to 1 makes it false until IM
        // initialization succeeds again.
        override val isInitialized: Boolean
            get() = state.get() == 2

        override val sdkVersions: NESDKVersions
            get() = SdkVersionsProvider()

        override val currentUserAuthorization: UserAuthorization
            get() = authService.currentUserAuthorization

        override val currentUserId: String
            get() = authService.accountInfo?.userUuid ?: ""

        // AUTOMATIC sends the device locale's tag, such as zh-CN; a chosen language sends its own
        // code, such as en.
        override val acceptLanguage: String
            get() = when (language) {
                NERoomLanguage.AUTOMATIC -> Locale.getDefault().toLanguageTag()
                else -> language.language
            }

        // Read from options.extras; a missing entry or a non-String value falls back to the empty
        // string.
        override val framework: String
            get() = options?.extras?.get("framework") as? String ?: ""

        override val authorizationProvider: AuthorizationProvider
            get() = this@RoomKitImpl.authorizationProvider
    }

    override fun initialize(context: Context, options: NERoomKitOptions, callback: NECallback<Unit>) {
        RoomLog.api("RoomKit", "initialize: appKey=${options.appKey}")
        // A second call with the same app key while initialized answers success at once; a
        // different key goes on to re-initialize.
        if (isInitialized() && this.options?.appKey == options.appKey) {
            callback.onResult(NEErrorCode.SUCCESS, "already initialized", Unit)
            return
        }
        // Claims the initializing role: 0 to 1 on a first start, 2 to 1 on a re-initialize with a
        // new key. If state is already 1, both moves fail and the caller gets -1.
        if (!state.compareAndSet(0, 1) && !state.compareAndSet(2, 1)) {
            callback.onResult(-1, "initializing", Unit)
            return
        }
        // Stores the application context, so an Activity passed in is not retained; the given
        // context is used only when applicationContext is null.
        this.appContext = context.applicationContext ?: context
        // the kit's common utilities (device id store, file paths) read the app context from XKitUtils
        if (XKitUtils.getApplicationContext() == null) XKitUtils.init(this.appContext!!)
        this.options = options
        // Published before launch, so the background step and everything it calls can already read
        // SDKContext.current.
        SDKContext.current = sdkContext
        launch {
            initializeInBackground(options, sdkContext.context, callback)
        }
    }

    /** Initializes the IM layer with the chosen server config; success marks the kit initialized. */
    fun initializeWithServerConfig(
        serverConfig: NEServerConfig?,
        options: NERoomKitOptions,
        callback: NECallback<Unit>
    ) {
        // On success, state becomes 2 whatever it was. On failure, the 1-to-0 move lets only one
        // failure report through; a repeated failure callback, or one after state has moved on, is
        // dropped silently.
        RepositoryCenter.ofRepo(IMRepository::class.java).initialize(
            sdkContext.context,
            options,
            serverConfig?.imServerConfig,
            NECallback { code, message, _ ->
                if (code == NEErrorCode.SUCCESS) {
                    state.set(2)
                    // Each service hears onInitializeComplete before the caller's callback runs.
                    services.forEach { it.onInitializeComplete(true) }
                    callback.onResult(code, message, Unit)
                } else if (state.compareAndSet(1, 0)) {
                    services.forEach { it.onInitializeComplete(false) }
                    callback.onResult(code, message, Unit)
                }
            }
        )
    }

    /**
     * Any failure opening or reading the asset, such as a missing file, yields null instead of
     * throwing.
     */
    fun readAssetsFileAsString(context: Context, fileName: String): String? =
        runCatching { context.assets.open(fileName).bufferedReader().use { it.readText() } }.getOrNull()

    override fun getMessageChannelService(): NEMessageChannelService = messageChannelService

    override fun getAuthService(): NEAuthService = authService

    override fun getRoomService(): NERoomService = roomService

    /**
     * Matches with isAssignableFrom, so asking for NEBaseService itself returns authService, the
     * first match; any class outside the three service types throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : NEBaseService?> getService(clazz: Class<T>): T = when {
        clazz.isAssignableFrom(NEAuthService::class.java) -> authService
        clazz.isAssignableFrom(NERoomService::class.java) -> roomService
        clazz.isAssignableFrom(NEMessageChannelService::class.java) -> messageChannelService
        else -> throw IllegalArgumentException("unknown service: $clazz")
    } as T

    override fun isInitialized(): Boolean = state.get() == 2

    override fun getSdkVersions(): NESDKVersions = SdkVersionsProvider()

    override fun getDeviceId(): String = DeviceId.value

    /**
     * A null callback is replaced by a no-op, so the background upload always has a callback to
     * call.
     */
    override fun uploadLog(callback: NECallback<String>?) {
        launch {
            uploadLogsInBackground(callback ?: NECallback { _, _, _ -> })
        }
    }

    override fun addGlobalEventListener(listener: NEGlobalEventListener) {
        globalEventListeners.addListener(listener)
    }

    override fun removeGlobalEventListener(listener: NEGlobalEventListener) {
        globalEventListeners.removeListener(listener)
    }

    override fun invokeMethod(method: String, args: Map<String, Any>?): Any? {
        RoomLog.i("RoomKit", "invokeMethod: $method (none are defined)")
        return null
    }

    /**
     * Takes effect on the next read of localizationContext or acceptLanguage, and always returns
     * 0.
     */
    override fun switchLanguage(language: NERoomLanguage): Int {
        this.language = language
        return 0
    }
}
