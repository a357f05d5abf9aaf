/*
 * Manages the user's sign-in lifecycle for the room kit. Each of the three login entry points
 * first gets account info from the auth repository and then signs in to IM. An atomic three-state
 * flag (initial, processing, logged in) lets only one attempt run at a time. The chosen auth type
 * and tokens live in volatile fields, which currentUserAuthorization and userTokenHeaders read to
 * build request credentials. onInitializeComplete must run first to route HTTP errors and IM auth
 * events into listener notifications and forced logout. Most auth events reach listeners through a
 * state flow and its collector, but token expiry is dispatched directly.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.api.model.NERoomIMAuthType
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthEvent
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.onFailure
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.model.onSuccessWithData
import com.netease.yunxin.kit.roomkit.impl.repository.AccountInfo
import com.netease.yunxin.kit.roomkit.impl.repository.AuthRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RetrofitServiceRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop

/**
 * 认证相关实现类
 */
internal class AuthServiceImpl(
    private val authorizationProvider: AuthorizationProvider
) : CoroutineRunner(), InitializeAwareService, NEAuthService, UserTokenHeadersProvider {

    /**
     * Created on first use with the authorization provider; login, dynamic-token login, IM login
     * and token checks all go through it.
     */
    private val authRepository by lazy {
        RepositoryCenter.ofRepo(AuthRepository::class.java, authorizationProvider)
    }

    private val imRepository by lazy {
        RepositoryCenter.ofRepo(IMRepository::class.java)
    }

    /**
     * Moves between INITIAL, PROCESSING and LOGIN only by compare-and-set, so two concurrent calls
     * cannot both start a login or both tear one down.
     */
    private val loginState = AtomicInteger(STATE_INITIAL)
    /**
     * A plain HashSet, so adding the same listener twice keeps one entry; dispatch always iterates
     * a copy.
     */
    private val authListenerRegistry = HashSet<NEAuthListener>()
    /**
     * Starts at LOGGED_OUT. Because this is a state flow, assigning the value it already holds
     * emits nothing, so two identical events in a row reach listeners once.
     */
    private val authEventFlow = MutableStateFlow(NEAuthEvent.LOGGED_OUT)

    /**
     * Written from coroutines and IM callbacks and read wherever headers are built, so volatile
     * makes each write visible to other threads at once.
     */
    @Volatile
    private var accessToken: String = ""

    @Volatile
    private var iMStaticToken: String = ""

    @Volatile
    private var iMDynamicToken: String? = null

    /**
     * Set to "1", "3" or "4" by the token login paths and cleared to null by logout; while it is
     * null, currentUserAuthorization falls back to the account's userToken.
     */
    @Volatile
    private var authType: String? = null

    /**
     * Written only on IM login success, by setAccountInfo, and on logout. Whether it is null
     * decides if userTokenHeaders is empty.
     */
    @Volatile
    internal var accountInfo: AccountInfo? = null

    override fun onInitializeComplete(enabled: Boolean) {
        // When the service is disabled, no collectors or IM listener are installed, so HTTP and IM
        // auth errors never become events.
        if (!enabled) return

        launch {
            RepositoryCenter.ofRepo(RetrofitServiceRepository::class.java)
                .httpErrorEvents.collect {
                    // Bad or unauthorized tokens force a logout. An expired token only notifies
                    // listeners and keeps the session, so renewToken can still be used.
                    when (it.code) {
                        NEErrorCode.UNAUTHORIZED, NEErrorCode.INCORRECT_TOKEN -> {
                            handleUnrecoverableAuthEvent(NEAuthEvent.INCORRECT_TOKEN)
                        }
                        NEErrorCode.TOKEN_EXPIRED -> {
                            handleTokenExpiredEvent(NEAuthEvent.TOKEN_EXPIRED)
                        }
                    }
                }
        }

        launch {
            // A state flow hands a new collector its current value, so drop(1) skips the value
            // held when collection starts instead of announcing it at startup.
            authEventFlow.drop(1).collect { evt ->
                RoomLog.i(TAG, "on IM auth event: $evt")
                // Iterating a copy lets a listener add or remove listeners inside onAuthEvent
                // without disturbing the loop.
                authListenerRegistry.toList().forEach {
                    it.onAuthEvent(evt)
                }
            }
        }

        imRepository.addAuthListener(object : IMAuthListener {
            override fun onIMAuthEvent(evt: IMAuthEvent) {
                RoomLog.i(
                    TAG, "handle IM auth event=$evt, loggedIn=${this@AuthServiceImpl.isLoggedIn()}"
                )
                // IM events that arrive while logged out are ignored, as is any IM event other
                // than these three.
                if (this@AuthServiceImpl.isLoggedIn()) {
                    when (evt) {
                        IMAuthEvent.KICK_OUT -> NEAuthEvent.KICK_OUT
                        IMAuthEvent.FORBIDDEN -> NEAuthEvent.FORBIDDEN
                        IMAuthEvent.ACCOUNT_TOKEN_ERROR -> NEAuthEvent.ACCOUNT_TOKEN_ERROR
                        else -> null
                    }?.let {
                        this@AuthServiceImpl.handleUnrecoverableAuthEvent(it)
                    }
                }
            }
        })
    }

    override fun isLoggedIn(): Boolean {
        return loginState.get() == STATE_LOGIN
    }

    override fun login(account: String, token: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "login")
        // A plain login leaves authType and the token fields untouched, so while authType is null,
        // credentials come from the fetched account's userToken.
        ApiEvent("login").apply { addParam("account", account) }.let { reportEvt ->
            doLoginInner(account, "static_token", ApiEventCallback(RoomReporter, reportEvt, callback)) {
                authRepository.login(account, token)
            }
        }
    }

    override fun loginByDynamicToken(account: String, token: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "loginByDynamicToken")
        ApiEvent("loginByDynamicToken").apply { addParam("account", account) }.let { reportEvt ->
            val callback = ApiEventCallback(RoomReporter, reportEvt, callback)
            doLoginInner(account, "dynamic_token", callback) {
                // The repository receives auth type "1". The token is stored as accessToken only
                // in the success block, so currentUserAuthorization sends it back as the user
                // token afterwards.
                authRepository.loginByDynamicToken(account, token, "1").onSuccessWithData {
                    this.accessToken = token
                    this.authType = "1"
                }
            }
        }
    }

    override fun loginByIM(
        account: String,
        staticToken: String,
        dynamicToken: String?,
        imAuthType: NERoomIMAuthType,
        callback: NECallback<Unit>?
    ) {
        RoomLog.api(TAG, "loginByIM")
        ApiEvent("loginByIM").apply {
            addParam("account", account)
            addParam("imAuthType", imAuthType)
        }.let { reportEvt ->
            val callback = ApiEventCallback(RoomReporter, reportEvt, callback)
            doLoginInner(account, "IM", callback) {
                // 静态token必定存在，动态token可能为空，必须校验token
                val token = when (imAuthType) {
                    NERoomIMAuthType.STATIC -> {
                        this.authType = "3"
                        staticToken
                    }
                    NERoomIMAuthType.DYNAMIC -> {
                        this.authType = "4"
                        dynamicToken
                    } else -> null
                }
                authRepository.loginByIM(account, token!!, authType!!)
                    .onSuccessWithData {
                        // DYNAMIC keeps both tokens because doIMLogin signs in to IM with the
                        // static token when authType is "4", while the dynamic token becomes the
                        // request credential.
                        when (imAuthType) {
                            NERoomIMAuthType.STATIC -> {
                                this.iMStaticToken = staticToken
                            }
                            NERoomIMAuthType.DYNAMIC -> {
                                this.iMStaticToken = staticToken
                                this.iMDynamicToken = dynamicToken
                            }
                        }
                    }
            }
        }
    }

    private fun doLoginInner(
        account: String, loginType: String,
        callback: NECallback<Unit>,
        fetchAccountInfoAction: suspend () -> NEResult<AccountInfo>
    ) {
        RoomLog.i(TAG, "do login inner, state=$loginState")
        performActionIfInitializedOrFail(callback) {
            // Only the INITIAL-to-PROCESSING swap starts a login. A call made while in LOGIN
            // succeeds at once with code 0, and a call made while in PROCESSING fails with -1
            // "Logging".
            if (loginState.compareAndSet(STATE_INITIAL, STATE_PROCESSING)) {
                launch {
                    IntervalEvent("RoomKit_login").apply {
                        addParam("account", account)
                        addParam("type", loginType)
                    }.let {
                        it.beginStep("account_info")
                        val wrapCallback = IntervalEventCallback(it, callback)
                        // runCatching means a thrown exception also rolls the state back to
                        // INITIAL; a failure that comes back as a result is handled in doIMLogin
                        // instead.
                        runCatching {
                            fetchAccountInfoAction()
                        }.onSuccess { accountInfoRst ->
                            it.currentStep()?.setResult(accountInfoRst)
                            doIMLogin(accountInfoRst, wrapCallback)
                        }.onFailure { error ->
                            RoomLog.e(TAG, "fetch account info error", error)
                            loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
                            wrapCallback.onResult(-1, error.message, null)
                        }
                    }
                }
            } else if (loginState.get() == STATE_LOGIN) {
                CallbackExt.onResult(callback, 0, "")
            } else {
                CallbackExt.onResult(callback, -1, "Logging")
            }
        }
    }

    /**
     * Second step of login: on a successful account result, it signs in to IM with the account's
     * uuid and key. Every failure, whether from the account result or from IM, resets PROCESSING
     * to INITIAL before the callback, so a new login may start. Only IM success sets LOGIN, stores
     * accountInfo and emits LOGGED_IN.
     */
    private fun doIMLogin(accountInfoRst: NEResult<AccountInfo>, callback: IntervalEventCallback<Unit>) {
        RoomLog.i(TAG, "do IM login")
        accountInfoRst.onSuccessWithData { accountInfo ->
            callback.event.beginStep("im_login")
            // 获取云信token
            // 鉴权方式 1：通过APP Key，用户账号和动态token鉴权 3：通过APP Key，用户账号和静态token鉴权
            // 4：动态token续期鉴权
            val imToken =
                if (this.authType == "4" && !TextUtils.isEmpty(this.iMStaticToken)) {
                    this.iMStaticToken
                } else {
                    accountInfo.imToken
                }

            // Example: loginByIM with DYNAMIC, static "s" and dynamic "d" leaves authType "4", so
            // IM gets "s". Every other path uses accountInfo.imToken.
            imRepository.loginByAuthType(accountInfo.userUuid, imToken, accountInfo.imKey, this.authType, object : NECallback2<Unit>() {
                override fun onError(code: Int, message: String?) {
                    RoomLog.i(TAG, "IM login error: code=$code, msg=$message")
                    loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
                    CallbackExt.onResult(callback, code, message)
                }

                override fun onSuccess(data: Unit?) {
                    RoomLog.i(TAG, "IM login success")
                    loginState.compareAndSet(STATE_PROCESSING, STATE_LOGIN)
                    this@AuthServiceImpl.accountInfo = accountInfo
                    // This assignment wakes the collector set up in onInitializeComplete, which
                    // notifies listeners.
                    authEventFlow.value = NEAuthEvent.LOGGED_IN
                    CallbackExt.successWith(callback, Unit)
                }
            })
        }.onFailure { code, msg ->
            RoomLog.i(TAG, "IM login error: code=$code, msg=$msg")
            loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
            CallbackExt.onResult(callback, code, msg)
        }
    }

    override fun logout(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "logout")
        ApiEvent("logout").let { reportEvt ->
            val callback = ApiEventCallback(RoomReporter, reportEvt, callback)
            // Tokens and authType are wiped before the initialization check, so they are cleared
            // even when the call then fails or no session exists.
            accessToken = ""
            iMStaticToken = ""
            iMDynamicToken = null
            authType = null
            performActionIfInitializedOrFail(callback) {
                logoutInner(callback)
            }
        }
    }

    override fun renewToken(token: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "renewToken")
        // If no login has set authType, this reports a failure to the callback and returns. A
        // plain login() never sets authType.
        if (TextUtils.isEmpty(authType)) {
            callback?.let { CallbackExt.onResult(it, -1, "No renewable token") }
            return
        }
        performActionIfInitializedOrFail(with(CallbackExt) { callback.orEmpty() }) {
            launch(callback) {
                accountInfo!!.userUuid.let {
                    // 调用校验接口
                    authRepository.checkToken(it, token, this@AuthServiceImpl.authType!!)
                        .onSuccess {
                            // On success, a "1" session replaces accessToken and a "4" session
                            // replaces iMDynamicToken, so later headers carry the new token. A "3"
                            // session is checked, but nothing is stored.
                            if (authType == "1") {
                                accessToken = token
                            } else if (authType == "4") {
                                iMDynamicToken = token
                            }
                        }
                }
            }
        }
    }

    override fun addAuthListener(listener: NEAuthListener) {
        RoomLog.api(TAG, "addAuthListener: $listener")
        authListenerRegistry.add(listener)
    }

    override fun removeAuthListener(listener: NEAuthListener) {
        RoomLog.api(TAG, "removeAuthListener: $listener")
        authListenerRegistry.remove(listener)
    }

    private fun logoutInner(callback: NECallback<Unit>? = null) {
        // Only a logged-in session is torn down: IM logout, credentials cleared, state back to
        // INITIAL, then LOGGED_OUT emitted to listeners.
        if (loginState.compareAndSet(STATE_LOGIN, STATE_PROCESSING)) {
            imRepository.logout()
            accountInfo = null
            accessToken = ""
            iMStaticToken = ""
            iMDynamicToken = null
            authType = null
            loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
            authEventFlow.value = NEAuthEvent.LOGGED_OUT
            callback?.let { CallbackExt.successWith(it, Unit) }
        } else if (loginState.compareAndSet(STATE_INITIAL, STATE_INITIAL)) {
            callback?.let { CallbackExt.successWith(it, Unit) }
        } else {
            callback?.let { CallbackExt.onResult(it, -1, "Not logged in") }
        }
    }

    /**
     * This bypasses authEventFlow, so repeated TOKEN_EXPIRED errors each reach listeners, and the
     * login state does not change.
     */
    private fun handleTokenExpiredEvent(evt: NEAuthEvent) {
        RoomLog.i(TAG, "on IM auth event: $evt")
        authListenerRegistry.toList().forEach {
            it.onAuthEvent(evt)
        }
    }

    private fun handleUnrecoverableAuthEvent(evt: NEAuthEvent) {
        // 账号异常的情况要尝试登出，但是不保证登出成功
        if (this.isLoggedIn()) {
            // The reason event is assigned before the deferred logout, so it is emitted ahead of
            // LOGGED_OUT. The logout gets no callback, and errors arriving after logout do nothing
            // here.
            this.authEventFlow.value = evt
            postLaunch {
                logoutInner()
            }
        }
    }

    override val userTokenHeaders: Map<String, String>
        get() {
            // With no account the map is empty; it is also empty when buildWith returns null for
            // the current authorization.
            return if (accountInfo == null) {
                mapOf()
            } else {
                UserTokenHeadersProvider.buildWith(currentUserAuthorization) ?: mapOf()
            }
        }

    internal val currentUserAuthorization: UserAuthorization
        get() {
            val account = accountInfo
            // Example: after loginByIM with DYNAMIC and a later renewToken("e"), authType is "4"
            // and the token is "e". With authType null, the token is the account's userToken, or
            // null when there is no account.
            val token = when (authType) {
                "1" -> accessToken
                "3" -> iMStaticToken
                "4" -> iMDynamicToken ?: ""
                else -> accountInfo?.userToken
            }
            return UserAuthorization(account?.userUuid, token, authType)
        }

    fun getAccountInfo(): AccountInfo? {
        return this.accountInfo
    }

    /**
     * Replaces accountInfo without touching loginState, so headers and currentUserAuthorization
     * can change while isLoggedIn stays as it was.
     */
    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
    }

    companion object {
        private const val TAG = "AuthService"

        /**
         * Only loginState holds these values, and it changes between them solely through
         * compare-and-set.
         */
        private const val STATE_INITIAL = 0
        private const val STATE_PROCESSING = 1
        private const val STATE_LOGIN = 2
    }
}
