/*
 * Sets up the NetEase IM SDK, its chat UI kit and the audio/video call kit, and handles stored
 * login details and logout. init hands the stored login to NIMClient.init. initOnce then prepares
 * pinyin, runs initUIKit, applies the notification setting and starts AVChatKit. initUIKit
 * registers view holders, the session listener, the revoke filter, observers and the cached P2P
 * and recent-contact customizations. Nested classes plug app behaviour into SDK callbacks, and
 * logout undoes the observer registration made in initUIKit.
 */
package com.umeng.pro

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.netease.nim.avchatkit.ActivityMgr
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nim.avchatkit.model.ITeamDataProvider
import com.netease.nim.avchatkit.model.IUserInfoProvider
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.UIKitOptions
import com.netease.nim.uikit.api.model.recent.RecentCustomization
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.api.model.session.SessionEventListener
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver
import com.netease.nim.uikit.business.contact.core.query.PinYin
import com.netease.nim.uikit.business.session.actions.AVChatAction
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.nim.location.NimLocationProvider
import com.elsanex.toyo.nim.viewholder.MsgViewHolderAVChat
import com.elsanex.toyo.nim.viewholder.MsgViewHolderTip
import java.io.IOException

object NimInitHelper {


    /**
     * Built by getP2pCustomization on its first call and reused afterwards, so the UI kit always
     * receives the same instance.
     */
    private var sessionCustomization: SessionCustomization? = null
    /**
     * Cached the same way by getRecentCustomization and holds an AvChatRecentCustomization.
     */
    private var recentCustomization: RecentCustomization? = null

    /**
     * 网易私信相关
     */
    private fun buildUIKitOptions(application: Application): UIKitOptions {
        val options = UIKitOptions()
        // getAppCacheDir falls back to a non-empty path on every branch shown, so the UI kit cache
        // becomes that root plus "/app".
        options.appCacheDir = getAppCacheDir(application) + "/app"
        return options
    }

    private fun initAVChatKit(application: Application) {
        // 注入参数(在AVChatKit初始化之前)
        val options = AvChatOptionsConfig()
        // Every option is filled in before AVChatKit.init below, which receives this object.
        options.entranceActivity = MainActivity::class.java
        // 音视频呼叫界面的悬浮窗默认头像icon
        options.notificationIconRes = R.mipmap.ic_launcher

        // 注入全局的UserInfoProvider和TeamDataProvider
        ActivityMgr.INST.init(application)
        // ActivityMgr is set up before AVChatKit.init. The user and team providers are attached
        // after init and delegate lookups to the UI kit helpers, so call screens show the same
        // names as chat.
        AVChatKit.init(application, options)
        AVChatKit.setUserInfoProvider(AvChatUserInfoProvider())
        AVChatKit.setTeamDataProvider(AvChatTeamDataProvider())
    }

    /**
     * 网易私信UIKit初始化
     */
    private fun initUIKit(application: Application) {
        // 初始化
        NimUIKit.init(application, buildUIKitOptions(application))

        NimUIKit.setLocationProvider(NimLocationProvider());

        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders()

        // 会话窗口的定制初始化。
        registerSessionListener()

        setMsgRevokeFilter()

        // Registers the revoke observer and the incoming-call observer; logout calls the same
        // method with false to unregister both.
        registerObservers(true);

        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());

        NimUIKit.setRecentCustomization(getRecentCustomization());
    }

    /**
     * 注册自定义消息的ViewHolder
     */
    private fun registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(
            AVChatAttachment::class.java,
            MsgViewHolderAVChat::class.java
        )
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip::class.java)

    }


    private fun registerSessionListener() {
        // One handler instance serves the whole UI kit, and only its avatar-click callback has
        // behaviour.
        NimUIKit.setSessionListener(SessionEventHandler())
    }

    /**
     * Receives session callbacks from the UI kit; the long-click and ack callbacks are
     * deliberately empty.
     */
    class SessionEventHandler : SessionEventListener {

        override fun onAvatarClicked(context: Context, message: IMMessage) {

            var fromAccount = message.fromAccount
            if (fromAccount != null) {
                // 打开用户资料页
                val intent = Intent(context, UserProfileActivity::class.java)
                // 取账号按下划线分割后的第二段作为用户uid
                val parts = fromAccount.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Example: account "abc_42" splits into ["abc", "42"], so "42" is sent as
                // extra_user_uid. dropLastWhile strips empty pieces left by a trailing underscore.
                intent.putExtra("extra_user_uid", parts.get(1))
                context.startActivity(intent)
            }
        }

        override fun onAvatarLongClicked(context: Context, message: IMMessage) {
        }

        override fun onAckMsgClicked(context: Context, message: IMMessage) {
        }
    }

    /**
     * 网易私信SDK初始化。
     */
    fun init(application: Application) {
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        val options = SdkOptionsFactory.buildSdkOptions(application)
        // getLoginInfo returns null unless both account and token are stored. When it returns a
        // value, it has already set the UI kit and call kit accounts before this call.
        NIMClient.init(application, getLoginInfo(), options)
    }

    /**
     * 网易私信SDK初始化。只需要执行一次
     */
    fun initOnce(application: Application) {

        // uikit初始化
        PinYin.init(application)
        PinYin.validate()

        initUIKit(application)
        // 初始化消息提醒
        NIMClient.toggleNotification(NotificationSettings.isNotificationEnabled())

        // 注册网络通话来电
        initAVChatKit(application)
    }
    /**
     * 获取APP缓存根目录
     */
    private fun getAppCacheDir(context: Context): String? {
        // Stays null if getCanonicalPath throws IOException. TextUtils.isEmpty treats null and ""
        // alike, so a missing external cache dir and a failed lookup both fall back to the storage
        // root plus "/" plus the package name.
        var storageRootPath: String? = null
        try {
            storageRootPath = if (context.externalCacheDir != null) {
                context.externalCacheDir!!.getCanonicalPath()
            } else {
                ""
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(storageRootPath)) {
            storageRootPath = (Environment.getExternalStorageDirectory()
                    .toString() + "/" + context.getPackageName())
        }
        return storageRootPath
    }


    /**
     * 单聊会话的定制：音视频通话按钮和贴图
     */
    private fun getP2pCustomization(): SessionCustomization? {
        // Built only on the first call; later calls return the cached object without rebuilding
        // the action list.
        if (sessionCustomization == null) {
            sessionCustomization = SessionCustomization()

            // 定制more栏actions
            val list: ArrayList<BaseAction> = ArrayList<BaseAction>()
            // 音视频
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Audio is added before video, and the list order is the order handed to the UI
                // kit as the more-bar actions.
                list.add(AVChatAction(AVChatType.AUDIO))
                list.add(AVChatAction(AVChatType.VIDEO))
            }
            sessionCustomization?.actions = list
            sessionCustomization?.withSticker = true
        }
        return sessionCustomization
    }

    /**
     * 获取登录信息
     */
    private fun getLoginInfo(): LoginInfo? {
        val account = LoginPreferences.getAccount()
        val token = LoginPreferences.getToken()
        // If either value is empty, the method returns null and neither kit's account is set.
        return if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NimUIKit.setAccount(account)
            AVChatKit.setAccount(account)

            LoginInfo(account, token)
        } else {
            null
        }
    }

    private fun registerObservers(register: Boolean) {
        val service = NIMClient.getService(MsgServiceObserve::class.java)
        service.observeRevokeMessage(NimMessageRevokeObserver(), register)

        // 监听音视频来电
        AVChatKit.registerAVChatIncomingCallObserver(register)
    }

    private fun getRecentCustomization(): RecentCustomization? {
        if (recentCustomization == null) {
            recentCustomization = AvChatRecentCustomization()
        }
        return recentCustomization
    }

    private fun setMsgRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(MsgRevokeFilterImpl)
    }

    fun saveLoginInfo(account: String, token: String) {
        // Pairs with getLoginInfo, which reads the account and token back through LoginPreferences
        // on a later init.
        LoginPreferences.saveAccount(account)
        LoginPreferences.saveToken(token)
        LoginPreferences.setLoggedIn(true)
    }


    /**
     * Returning true tells the UI kit to ignore the revoke for that message. Returning false lets
     * normal revoke handling proceed.
     */
    object MsgRevokeFilterImpl : MsgRevokeFilter {
        override fun shouldIgnore(msg: IMMessage): Boolean {
            // 音视频通话记录不进行已撤回显示。
            if (msg.attachment != null) {
                // The safe cast yields null for any other attachment type, so only call records
                // return true here.
                val attachment = msg.attachment as? AVChatAttachment
                if (attachment != null) {
                    return true
                }
            }

            // 会话对象是自己时同样忽略
            if (NimUIKit.getAccount() == msg.sessionId) {
                return true
            }

            return false
        }
    }




    /**
     * 注销登录
     */
    fun logout() {
        // Clears session state first, then unregisters the observers that initUIKit registered.
        SessionCleaner.clear()

        registerObservers(false)
    }


    class AvChatRecentCustomization : DefaultRecentCustomization() {
        override fun getDefaultDigest(recent: RecentContact): String {
            when (recent.msgType) {
                MsgTypeEnum.avchat -> {
                    val attachment = recent.attachment as AVChatAttachment
                    // A missed call from someone else yields "[未接视频电话]" or "[未接音频电话]". A
                    // successful call appends the formatted duration after the "[视频电话]: " or
                    // "[音频电话]: " label. Any other state, including a missed outgoing call, yields
                    // the bare label.
                    return if (attachment.state === AVChatRecordState.Missed
                        && recent.fromAccount != NimUIKit.getAccount()
                    ) {
                        val builder = StringBuilder("[未接")
                        if (attachment.type === AVChatType.VIDEO) {
                            builder.append("视频电话]")
                        } else {
                            builder.append("音频电话]")
                        }
                        builder.toString()
                    } else if (attachment.state === AVChatRecordState.Success) {
                        val builder = StringBuilder()
                        if (attachment.type === AVChatType.VIDEO) {
                            builder.append("[视频电话]: ")
                        } else {
                            builder.append("[音频电话]: ")
                        }
                        builder.append(TimeUtil.secToTime(attachment.duration)).toString()
                    } else {
                        if (attachment.type === AVChatType.VIDEO) {
                            "[视频电话]"
                        } else {
                            "[音频电话]"
                        }
                    }
                }

                else -> {}
            }
            // Reached only for non-avchat message types, because every avchat branch above
            // returns.
            return super.getDefaultDigest(recent)
        }
    }


    /**
     * Routes AVChatKit's logout callback into NimInitHelper.logout, so both logout paths
     * unregister the same observers.
     */
    class AvChatOptionsConfig : AVChatOptions() {
        override fun logout(context: Context) {
            NimInitHelper.logout()
        }
    }

    /**
     * Delegates name and profile lookups to UserInfoHelper and the UI kit's user info provider.
     */
    class AvChatUserInfoProvider : IUserInfoProvider() {
        override fun getUserDisplayName(account: String): String {
            return UserInfoHelper.getUserDisplayName(account)
        }

        override fun getUserInfo(account: String): UserInfo {
            return NimUIKit.getUserInfoProvider().getUserInfo(account)
        }
    }

    /**
     * Delegates team display names to TeamHelper, keeping call screens consistent with chat.
     */
    class AvChatTeamDataProvider : ITeamDataProvider() {
        override fun getDisplayNameWithoutMe(teamId: String, account: String): String {
            return TeamHelper.getDisplayNameWithoutMe(teamId, account)
        }

        override fun getTeamMemberDisplayName(teamId: String, account: String): String {
            return TeamHelper.getTeamMemberDisplayName(teamId, account)
        }
    }
}
