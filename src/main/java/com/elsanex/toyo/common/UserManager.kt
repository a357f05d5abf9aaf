/*
 * Keeps the signed-in user's session. A non-empty token saved in preferences decides whether the
 * user counts as logged in, and the profile is held in memory and also saved to preferences as
 * JSON. The userInfo getter loads the profile lazily and hands the NetEase IM account to the chat
 * kits. Most VIP and status flags compare a profile field with "1". updateUserInfo fetches a fresh
 * profile, and UserInfoCallBack saves it and posts EventBus events. The singleton registers on the
 * EventBus when it is built, so location, rename and refresh events reach it. The blacklist,
 * report, dislike and invite calls send the stored token to the server and report back through
 * small callback classes.
 */
package com.elsanex.toyo.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.location.BDLocation
import com.hjq.toast.ToastUtils
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.friend.FriendService
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.login.bean.UserInfoBean
import com.elsanex.toyo.function.login.view.LoginActivity
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.person.view.ServiceIntroActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.utils.DeviceInfo
import com.elsanex.toyo.utils.AppSdkInitializer
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.pro.BDMapLocation
import com.umeng.pro.NimInitHelper
import com.umeng.pro.NotificationSettings
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.AppUtils
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SPUtils
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import java.util.Arrays

/**
 * There is a single instance, because the constructor is private. The object holds the cached
 * profile and the last known coordinates, and the EventBus subscriptions below act on them.
 */
class UserManager private constructor() {


    companion object {
        @JvmField
        val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance

        @JvmStatic
        fun get(): UserManager = instance
    }

    /**
     * Context used for every preference read and write of the profile and uid below.
     */
    private val applicationContext: Application = Utils.getApp()

    //========================== getter ===========================
    private var custom: UserInfo? = null
    /**
     * Set by setLocation as strings. updateUserInfo sends them only when both are non-empty and
     * the latitude is not the failure value checked there.
     */
    private var longitude: String? = null
    private var latitude: String? = null

    init {
        // Nothing in this class unregisters, so the @Subscriber methods receive events for as long
        // as the instance lives. Reading userInfo next fills the cache and restores the IM account
        // when a saved profile exists.
        EventBus.getDefault().register(this)
        // 从本地加载个人信息
        userInfo
    }

    /**
     * 是否已登录
     */
    val isLogin: Boolean
        get() {
            // Login rests only on the saved token, so a user can count as logged in while no
            // profile is stored. That is why uid and the flags below fall back to "0" or false.
            val token = SPUtils[Utils.getApp(), "save_token", ""] as String
            return !TextUtils.isEmpty(token)
        }


    val uid: String
        @JvmName("uidValue") get() {
            // Example: logged in with a stored uid "123" gives "123". Logged out, or logged in
            // with no saved profile, gives "0". The @JvmName keeps this getter from clashing with
            // getUid() on the JVM, and userInfo does the same.
            return if (isLogin) {
                userInfo?.uid ?: "0"
            } else "0"
        }

    /**
     * Use it as a guard before an action. It returns true when signed in; otherwise it opens the
     * login screen and returns false.
     */
    fun toLogin(context: Context): Boolean {
        // 不是已登陆 , 跳转到登陆页 , 并返回 false
        if (!isLogin) {
            val intent = Intent(context, LoginActivity::class.java)
            if (context !is Activity) {
                //如果不是Activity出去就添加以下标志，不然会抛异常。
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return false
        }

        // 否则返回 true
        return true
    }

    /** The same as [uid], [userInfo], [isLogin], [toLogin] and [updateUserInfo], under the names callers also use. */
    fun getUid(): String = uid

    fun getUserId(): String = uid

    fun getUserInfo(): UserInfo? = userInfo

    val isLoggedIn: Boolean
        get() = isLogin

    fun checkLogin(context: Context): Boolean = toLogin(context)

    fun refreshUserInfo(editUserProfile: Boolean = false) = updateUserInfo(editUserProfile)

    /** Signed in; otherwise the login screen opens and this is false (as [toLogin]). */
    fun isLoggedIn(context: Context): Boolean = toLogin(context)

    /** The single-management VIP (SingleVipActivity) as the stored profile says ("1"). */
    fun isVip(): Boolean = "1" == userInfo?.is_vip

    /** Drops the profile kept in memory and on disk, so the next read asks again. */
    fun clearUser() = cleanUserInfo()

    /**
     * 验证登录取出个人信息
     */
    val userInfo: UserInfo?
        @JvmName("userInfoValue") get() {
            // 懒加载：用到的时候才从 SP 中读取
            if (isLogin && custom == null) { // 已登陆 && 内存中的个人信息为 null
                // This runs only while custom is null. Once a profile is cached, later reads
                // return it without touching preferences until cleanUserInfo sets it back to null.
                val savedUserInfoJson = SPUtils[applicationContext, "save_userInfo", ""] as String

                if (!TextUtils.isEmpty(savedUserInfoJson)) { // 从 SP 中解析数据不为空
                    custom = GsonKit.jsonToBean(savedUserInfoJson, UserInfo::class.java)
                    //更新云信token
                    val yx_accid = custom?.yx_accid
                    val yx_token = custom?.yx_token
                    // The IM account is set on NimUIKit, AVChatKit and NimInitHelper only when the
                    // stored profile has an accid. Because this happens on the lazy load, a
                    // restarted app gets its IM identity back without calling nimLogin.
                    if (!TextUtils.isEmpty(yx_accid)) {
                        NimUIKit.setAccount(yx_accid)
                        AVChatKit.setAccount(yx_accid)
                        NimInitHelper.saveLoginInfo(yx_accid!!, yx_token!!)
                    }
                }
            }
            return custom
        }

    //============================ min setter \ getter
    /**
     * 是否是cp vip
     */
    val isCPVip: Boolean
        get() = "1" == userInfo?.cp_vip_info?.vip_status
    val isMakeFriendMomentVip: Boolean
        get() = "1" == userInfo?.friendsVipInfo?.is_vip
    val isCanRefresh: Boolean
        get() = userInfo?.inviteVipInfo?.is_refresh == "1"

    val isTuodanClubVip: Boolean
        get() = "1" == userInfo?.tuodanClubVipInfo?.vip_status

    /**
     * 是否是cp俱乐部vip
     */
    val isClubVip: Boolean
        get() = userInfo?.cp_club_info?.club_vip_status == "1"

    /**
     * 约步邀请Vip
     */
    val isInviteVip: Boolean
        get() = "1" == userInfo?.inviteVipInfo?.is_vip

    /**
     * 是否是精准推荐VIP
     */
    val isAccurateRecommendVip: Boolean
        get() {
            val userInfo: UserInfo? = this.userInfo
            return "1" == userInfo?.accurateRecommendInfo?.vip_status
        }

    /**
     * 获取附近页的开关状态
     *
     * @return true 开  false 关
     */
    val isOpenNear: Boolean
        get() {
            val userInfo: UserInfo? = this.userInfo
            return "1" == userInfo?.near_status
        }

    /**
     * 是否是群组vip
     */
    val isGroupVIp: Boolean
        get() {
            val userInfo: UserInfo? = this.userInfo
            return userInfo?.groupVipInfo != null && userInfo.groupVipInfo?.group_status == "1"
        }

    val isJoinCp: Boolean
        get() {
            // Reads custom directly instead of userInfo, so it does not trigger the lazy load. It
            // stays false until something has loaded or saved a profile.
            custom?.let {
                if (EmptyUtils.isNotEmpty(it.is_cp)) {
                    return "1" == it.is_cp
                }
            }
            return false
        }

    /**
     * 是否开启足迹列表
     */
    val isOpenTuYuList: Boolean
        get() = userInfo?.locusStatus == 1

    /**
     * 获取欧遇的状态
     *
     * @return true 开  false 关
     */
    val isOuYu: Boolean
        get() {
            val userInfo: UserInfo? = this.userInfo
            return "1" == userInfo?.is_ouyu
        }

    // ========================= method ======================


    /**
     * 退出登录
     */
    fun loginOut() {
        // 清除授权信息
        TokenManager.getInstance().removeToken()
        // 解除推送别名
        custom?.let { AppSdkInitializer.removeAliasALl(it) }
        // 清除个人信息
        cleanUserInfo()
        // Runs after the push alias was removed above while custom was still set; cleanUserInfo
        // has already set it to null by this point.
        NimInitHelper.logout()
    }

    /**
     * 清除个人信息
     */
    private fun cleanUserInfo() {
        // The token is left untouched, so isLogin stays true after clearUser. The next userInfo
        // read then finds an empty saved profile and returns null.
        custom = null
        SPUtils.put(applicationContext, "save_userInfo", "")
        SPUtils.put(applicationContext, "save_user_uid", "")
    }

    /**
     * 根据地区、性别、年龄生成推送标签
     */
    private fun setPushTag(userInfo: UserInfo?) {
        // Example: city "A-B", sex "1" and age "25" give the tags A, B, sex_男 and age_25. A null
        // profile gives sex_女 and age_null.
        val tags: MutableSet<String> = HashSet()
        val areaArr = userInfo?.city?.split("-")?.toTypedArray()
        if (areaArr != null) {
            tags.addAll(Arrays.asList(*areaArr))
        }
        tags.add("sex_" + if ("1" == userInfo?.sex) "男" else "女")
        tags.add("age_" + userInfo?.age)
    }

    /**
     * 初始化位置信息
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_position")
    fun setLocation(message: BaseMessage<*>?) {
        // Runs on a background thread because the mode is ASYNC. It stores the last fix as strings
        // and, on success, refreshes the profile with these coordinates attached.
        val baiduLocation = BDMapLocation.getInstance(Utils.getApp())
        val currentLocation: BDLocation = baiduLocation.location
        longitude = currentLocation.longitude.toString() + ""
        latitude = currentLocation.latitude.toString() + ""
        // The code treats this latitude string as no fix, as the toast says. The strings are
        // already stored by this point, and updateUserInfo repeats the same check before sending
        // them.
        if ("4.9E-324" == latitude) {
            ToastUtils.show("获取位置信息失败，请开启定位权限")
            return
        }
        //刷新用户信息
        updateUserInfo(false)
    }

    @Subscriber(mode = ThreadMode.POST, tag = "changeName")
    fun updateFriendName(info: MutableMap<String?, String?>) {
        val params = info
        // The token is added to the caller's own map in place, and that map then becomes the POST
        // parameters.
        params.put("token", TokenManager.getInstance().token)
        EasyHttp.post("user/AddYxFriend")
                .params(EasyHttpUtils.getParamsFromMap(params))
                .execute(AddFriendCallBack())
    }

    /**
     * 刷新用户的个人信息
     */
    @Subscriber(tag = "update_user_info")
    fun updateUserInfoEvent(msg: String?) {
        // The message text is ignored. It takes the same refresh path as setLocation, which ends
        // in a send_login event.
        updateUserInfo(false)
    }

    /**
     * 验证账号合法性
     *
     * @return true 合法账号  false 非法账号
     */
    fun accountVerify(context: Context): Boolean {
        // Short-circuits. When logged out, toLogin opens login and returns false, and
        // isSetPersonInfo is never called. When logged in with an incomplete profile, the editor
        // opens and the result is false.
        return toLogin(context) && !isSetPersonInfo(context)
    }


    fun saveUserInfo(userInfo: UserInfo?) {
        custom = userInfo
        TokenManager.getInstance().token = custom?.token
        // A null profile throws at the !! after custom and the token have already been assigned.
        SPUtils.put(applicationContext, "save_userInfo", GsonKit.objectToJson(userInfo!!))
        SPUtils.put(applicationContext, "save_user_uid", custom?.uid)
    }

    /**
     * Does the same writes as the one-argument version, then logs into IM with the saved accid and
     * token. commonCallback hears the outcome only from that login.
     */
    fun saveUserInfo(userInfo: UserInfo?, commonCallback: SimBaseCallBack<*>) {
        custom = userInfo
        TokenManager.getInstance().token = custom?.token
        SPUtils.put(applicationContext, "save_userInfo", GsonKit.objectToJson(userInfo!!))
        SPUtils.put(applicationContext, "save_user_uid", custom?.uid)
        nimLogin(commonCallback)
    }

    /**
     * Sends the signed-in uid together with the target cp uid. The result reaches back through
     * DrawlinePushCallBack.
     */
    private fun sendMessage(cpUid: String, back: SimBaseCallBack<String>) {
        val map: MutableMap<String, String?> = HashMap(2)
        map["uid"] = uid
        map["cp_uid"] = cpUid
        EasyHttp.get("cp/cpDrawlinePush")
                .params(EasyHttpUtils.getParamsFromMap(map))
                .execute(DrawlinePushCallBack(back))
    }

    /**
     * Returns true when checkUserDetails is not "1" and the profile editor was opened, and false
     * when logged out or complete. Because it reads custom directly, a logged-in user whose
     * profile is not loaded yet counts as incomplete.
     */
    fun isSetPersonInfo(context: Context): Boolean {
        if (isLogin) {
            if ("1" != custom?.checkUserDetails) {
                ToastUtils.show("请先完善您的个人资料哦")
                val intent = Intent(context, UserProfileActivity::class.java)
                // Only the application context itself gets NEW_TASK. An Activity context starts
                // the editor in its own task.
                if (context === Utils.getApp().applicationContext) {
                    //如果传递过来Context是Application的Context就添加这个指令。
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return true
            }
        }
        return false
    }

    fun checkIsUser(): Boolean {
        val userInfo: UserInfo? = this.userInfo
        return "1" == userInfo?.cp_club_info?.is_user
    }

    /**
     * Reads userInfo first so custom is filled, binds the push alias, then logs into the IM
     * service. back.onSuccess runs only after the account is set on both kits; a failure code or
     * an exception calls back.onFail.
     */
    private fun nimLogin(back: SimBaseCallBack<*>) {
        // 从本地加载个人信息
        userInfo
        //注册推送
        custom?.let { AppSdkInitializer.bindAlias(it) }
        //登录云信
        NIMClient.getService(AuthService::class.java)
                .login(LoginInfo(custom?.yx_accid, custom?.yx_token))
                .setCallback(object : RequestCallback<LoginInfo> {
                    override fun onSuccess(param: LoginInfo) {
                        NimInitHelper.saveLoginInfo(param.account, param.token)
                        // Notification settings are applied again after each successful IM login.
                        NIMClient.toggleNotification(NotificationSettings.isNotificationEnabled())
                        NIMClient.updateStatusBarNotificationConfig(NotificationSettings.getStatusConfig())
                        NimUIKit.setAccount(param.account)
                        AVChatKit.setAccount(param.account)
                        back.onSuccess()
                    }

                    // Logs, then reports the exception to the caller as a failure.
                    override fun onException(throwable: Throwable?) {
                        throwable?.message?.let { LogUtil.e(it) }
                        back.onFail()
                    }

                    override fun onFailed(i: Int) {
                        back.onFail()
                    }

                })
    }

    fun checkIsFavor(): Boolean {
        val userInfo: UserInfo? = this.userInfo
        return "1" == userInfo?.cp_club_info?.is_favor
    }

    /**
     * Both IM blacklist helpers do nothing when logged out. They change only the IM friend list,
     * while blackUser and reMove change the server's list.
     */
    fun removeBlack(yxUid: String?) {
        if (isLogin) {
            NIMClient.getService(FriendService::class.java).removeFromBlackList(yxUid)
        }
    }

    fun openOuyu(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("user/updateIsOuyu")
                .params("token", TokenManager.getInstance().token)
                .execute(simpleCallBack)
    }

    /**
     * editUserProfile goes to UserInfoCallBack, where true means a plain refresh. A plain refresh
     * posts user_profile_updated instead of the login events.
     */
    fun updateUserInfo(editUserProfile: Boolean) {
        //如果没登录就不刷新
        if (!isLogin) {
            return
        }
        val heartMap: MutableMap<String, String?> = HashMap()
        heartMap["uid"] = uid
        // The API version is fixed here, while the app version and device fields are read on each
        // call.
        heartMap["API_version"] = "v71"
        heartMap["version"] = AppUtils.getAppVersionName()
        heartMap["phone_brand"] = Build.BRAND
        heartMap["phone_model"] = DeviceInfo.getDeviceModel()
        heartMap["system_version"] = Build.VERSION.RELEASE
        heartMap["token"] = TokenManager.getInstance().token
        // Coordinates go out only as a pair, and only when a real fix was stored. Otherwise the
        // request carries no location.
        if (EmptyUtils.isNotEmpty(latitude) && EmptyUtils.isNotEmpty(longitude)) {
            if ("4.9E-324" != latitude) {
                heartMap["longitude"] = longitude
                heartMap["latitude"] = latitude
            }
        }
        EasyHttp.get("user/userInfo")
                .params(EasyHttpUtils.getParamsFromMap(heartMap))
                .execute(UserInfoCallBack(editUserProfile))
    }

    /**
     * Parses the profile response. It saves the profile on code "200", forces a logout on "444",
     * and otherwise shows the server message.
     */
    private class UserInfoCallBack(isJustRefresh: Boolean) : EasyCallBack<String>() {
        private val refresh: Boolean

        override fun onSuccess(s: String) {
            super.onSuccess(s)
            val userInfoManager = instance
            val messageBean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
            if (messageBean != null) {
                // The first two components of the bean are used as the status code and the
                // message.
                val (code, message) = messageBean
                if ("200" == code) {
                    val userInfoBean = GsonKit.jsonToBean(s, UserInfoBean::class.java)
                    val userInfo = userInfoBean.data
                    //保存
                    userInfoManager.saveUserInfo(userInfo)
                    // Example: setLocation and the update_user_info event pass false, so they skip
                    // this return. They rebind the push alias and post send_login with a success
                    // text.
                    if (refresh) {
                        EventBus.getDefault().post("", "user_profile_updated")
                        return
                    }
                    //注册推送
                    userInfo?.let { AppSdkInitializer.bindAlias(it) }
                    EventBus.getDefault().post("登录成功！", "send_login")
                } else {
                    // A response that does not parse gives no event and no toast.
                    if ("444" == code) {
                        instance.loginOut()
                        EventBus.getDefault().post("", "send_login")
                    }
                    ToastUtils.show(message)
                }
            }
        }

        init {
            this.refresh = isJustRefresh
        }
    }

    /**
     * 验证cp用户（已填写喜好且已加入）
     */
    fun checkIsCpUser(): Boolean {
        // True only when both checkIsFavor and checkIsUser would be true.
        return userInfo?.cp_club_info != null && "1" == userInfo?.cp_club_info?.is_favor && "1" == userInfo?.cp_club_info?.is_user
    }

    /**
     * 验证个人喜好
     */
    fun isMatchInfo(rxContext: RxAppCompatActivity): Boolean {
        // Returns true when logged in without saved match preferences, after opening the filter
        // screen. It returns false otherwise, including when logged out.
        if (isLogin) {
            if (!checkIsFavor()) {
                ToastUtils.show("请先完善匹配条件")
                val intent = Intent(rxContext, YuebuMatchFilterActivity::class.java)
                rxContext.startActivity(intent)
                return true
            }
        }
        return false
    }

    /**
     * 取消确认回调
     */
    private object DismissClickListener : MaterialDialog.SingleButtonCallback {
        /**
         * Shared by every dialog that uses it, since it is an object with no state.
         */
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

    }

    fun addBlack(account: String?) {
        if (isLogin) {
            NIMClient.getService(FriendService::class.java).addToBlackList(account)
        }
    }

    fun openNear(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("user/updateNearStatus")
                .params("token", TokenManager.getInstance().token)
                .execute(simpleCallBack)
    }

    /**
     * The uid argument is sent as tuid; it is the reported user, not the signed-in one.
     */
    fun report(type: String?, content: String?, tid: String?, uid: String?, simpleCallBack: SimpleCallBack<String>?) {
        EasyHttp.get("report/addReport")
                .params("token", TokenManager.getInstance().token)
                .params("type", type)
                .params("content", content)
                .params("tid", tid)
                .params("tuid", uid)
                .execute(simpleCallBack)
    }

    /**
     * Server-side blacklist add via GET, paired with reMove below.
     */
    fun blackUser(uid: String, simBaseCallBack: SimBaseCallBack<Boolean>) {
        EasyHttp.get("user/blackuser")
                .params("tid", uid)
                .params("token", TokenManager.getInstance().token)
                .execute(AddBlackCallBack(simBaseCallBack))
    }

    /**
     * Sends both the signed-in uid and the target id. The type is passed through unchanged.
     */
    fun dislike(type: String, id: String, simBaseCallBack: SimBaseCallBack<Boolean>) {
        EasyHttp.get("cp/ShieldInvita")
                .params("type", type)
                .params("tid", id)
                .params("uid", uid)
                .params("token", TokenManager.getInstance().token)
                .execute(ShieldInviteCallBack(simBaseCallBack))
    }

    fun showSendYuebuInviteDialog(context: Context, cpUid: String, param: SimBaseCallBack<String>) {
        // Only CP VIPs see the confirm dialog, and confirming sends the invite. Everyone else is
        // taken to the service intro screen instead.
        if (isCPVip) {
            MaterialDialog.Builder(context)
                    .title("提示")
                    .content("是否发送约步邀请？")
                    .positiveColorRes(R.color.colorPrimary)
                    .negativeColorRes(R.color.colorPrimary)
                    .onPositive { _, _ ->
                        sendMessage(cpUid, param)
                    }
                    .onNegative(DismissClickListener)
                    .positiveText("确定")
                    .negativeText("取消")
                    .build()
                    .show()
        } else {
            context.startActivity(Intent(context, ServiceIntroActivity::class.java))
        }
    }

    /**
     * 屏蔽列表
     */
    private class ShieldInviteCallBack(private val back: SimBaseCallBack<Boolean>) : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            // A response that does not parse calls onFail. A non-200 code calls neither onSuccess
            // nor onFail and only shows the message; the two blacklist callbacks below behave the
            // same way.
            val blackUserBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return back.onFail()
            val (code, message) = blackUserBean
            if ("200" == code) {
                back.onSuccess()
            }
            ToastUtils.show(message)
        }
    }

    /**
     * 黑名单列表
     */
    private class RemoveBlackCallBack(private val back: SimBaseCallBack<Boolean>) : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            val blackUserBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return back.onFail()
            val (code, memssage) = blackUserBean
            if ("200" == code) {
                back.onSuccess()
            }
            ToastUtils.show(memssage)
        }
    }

    /**
     * Removes the user from the server blacklist with a POST, while blackUser adds with a GET.
     */
    fun reMove(uid: String, simBaseCallBack: SimBaseCallBack<Boolean>) {
        EasyHttp.post("user/DelBlackUser")
                .params("tid", uid)
                .params("token", TokenManager.getInstance().token)
                .execute(RemoveBlackCallBack(simBaseCallBack))
    }

    /**
     * 发送约步消息
     */
    private class DrawlinePushCallBack(private val back: SimBaseCallBack<String>) : EasyCallBack<String>() {
        /**
         * Does not call super.onSuccess, unlike the other callbacks. On "200" it shows its own
         * text instead of the server message.
         */
        override fun onSuccess(s: String) {
            val baseMessageBean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
            if (baseMessageBean == null) {
                back.onFail()
                return
            }
            val (code, message) = baseMessageBean
            if ("200" == code) {
                back.onSuccess()
                ToastUtils.show("发送成功！")
            } else {
                ToastUtils.show(message)
            }
        }

    }

    /**
     * 黑名单列表
     */
    private class AddBlackCallBack(private val back: SimBaseCallBack<Boolean>) : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            val blackUserBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return back.onFail()
            val (code, message) = blackUserBean
            if ("200" == code) {
                back.onSuccess()
            }
            ToastUtils.show(message)
        }
    }

    /**
     * Overrides nothing, so rename responses get no handling from this class.
     */
    private class AddFriendCallBack : EasyCallBack<String>()
}
