package com.elsanex.toyo.function.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.hjq.toast.ToastUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.event.NimGoEvent
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.common.DownloadService
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.CircleData
import com.elsanex.toyo.function.main.main.view.MainFragment
import com.elsanex.toyo.function.main.main.view.MainFragment2
import com.elsanex.toyo.function.main.main.view.PublishDynamicDialogFragment
import com.elsanex.toyo.function.main.main.view.UpdateDialog
import com.elsanex.toyo.function.main.message.bean.UnreadMsgBean
import com.elsanex.toyo.function.main.message.view.MsgPageFragment
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.sport.view.circle.TubuCircleMemberActivity
import com.elsanex.toyo.function.wallet.view.WalletActivity
import com.elsanex.toyo.utils.CrashHandler
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.SharedPrefsHelper
import com.elsanex.toyo.utils.TrackDbInitializer
import com.umeng.socialize.UMShareAPI
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.umeng.pro.SportDaoUtil
import com.elsanex.toyo.function.topic.view.TopicListFragment
import com.umeng.pro.MineFragment
import kotlinx.android.synthetic.main.activity_main.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.BarUtil
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.MobileInfoUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SDCardUtils
import me.valmetor.base.tools.file.SPUtils
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.view.LoadingDialog
import me.valmetor.base.view.bottomtablayout.BottomTab
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import unnamed.ConnectionChecker

class MainActivity : BaseActivity<MainPresenter>() {
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private var selectCircleData: CircleData? = null
    private val app = Utils.getApp() as App
    private var firstLocation: Boolean = true


    init {
        mPresenter = MainPresenter(this)
    }

    private fun initVar() {
        imageWatcherUtils = ImageWatcherUtils(this)
    }

    @Subscriber(tag = "download_finished")
    private fun hideProgressDialog(s: String?) {
        LoadingDialog.hideLoading()
    }


    /**
     * 处理点击通知栏事件
     */
    private fun onReceiveNewMsg() {
        if (intent == null) {
            return
        }
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            val messages = intent.getSerializableExtra(
                "com.netease.nim.EXTRA.NOTIFY_CONTENT"
            ) as ArrayList<IMMessage>?
            if (messages != null && !messages.isEmpty()) {
                val msg = messages[0]
                if (msg.sessionType == SessionTypeEnum.P2P && msg.sessionId != null) {
                    NimUIKit.startP2PSession(rxContext, msg.sessionId)
                }
            }
        }
    }

    private fun requestPermissions() {
        rxPermissions.requestEach(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        ).subscribe {
            when (it.name) {
                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    if (it.granted) {
                        startLocation()
                    } else {
                        EventBus.getDefault().post("", "loadData")
                    }
                }
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    if (it.granted) {
                        initCrashHandler()
                    }
                }
                else -> {

                }
            }
            if (it.name == Manifest.permission.READ_PHONE_STATE && !NotificationManagerCompat.from(rxContext).areNotificationsEnabled()) {
                MobileInfoUtils.openNotification(rxContext)
            }
        }
    }

    private fun showMessageFragment() {
        if (!TextUtils.isEmpty(intent?.getStringExtra("extra_open_message"))) {
            viewPager?.setCurrentItem(TAB_MESSAGE)
        }
    }


    private fun showSendDynamicWindow() {
        if (UserManager.getInstance().accountVerify(this)) {
            if (isJoinCircle()) {
                val dialog = PublishDynamicDialogFragment(selectCircleData)
                dialog.show(supportFragmentManager, "PublishDynamicDialogFragment")
            } else {
                getCircleId()?.let { showWindow(it) } ?: ToastUtils.show("暂未获取到您选择的圈子，请重新选择...")
            }
        }
    }

    private fun startLocation() {
        val locationClient = LocationClient(applicationContext)
        val option = LocationClientOption().apply {
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy
            setCoorType("bd09ll")
            openGps = true
            isIgnoreCacheException = false
        }
        locationClient.apply {
            setLocOption(option)
            registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(bdLocation: BDLocation) {
                    if (firstLocation) {
                        SPUtils.put(applicationContext, "longitude", "${bdLocation.longitude}")
                        SPUtils.put(applicationContext, "latitude", "${bdLocation.latitude}")
                        EventBus.getDefault().post("", "loadData")
                        firstLocation = false
                    }
                }
            })
            start()
        }
    }

    @Subscriber(tag = "nim_go_wallet_activity")
    private fun nimGoActivityEvent(event: NimGoEvent) {
        val intent = when (event.activityType) {
            0 -> {
                Intent(event.context, UserProfileActivity::class.java)
                    .apply {
                        val b = event.bundle
                        putExtra("extra_user_uid", b!!.getString("uid"))
                    }
            }
            1 -> Intent(event.context, WalletActivity::class.java)
            else -> null
        }

        intent?.let {
            startActivity(it)
        }
    }

    @Subscriber(tag = "send_login")
    private fun onLoginStatusChangedEvent(login: String?) {
        updateUnreadMsgNum("")
    }

    @Subscriber(tag = "show_bottom_tab")
    private fun showTab(item: Int) {
        mBottomTabLayout.setCurrentTab(item)
        viewPager.currentItem = item
        if (item == TAB_CIRCLE) {
            EventBus.getDefault().post(item.toString(), "show_special_counseling_item")
        }
    }

    @Subscriber(tag = "change_square_status")
    private fun updateSquareMsgEvent(msg: String?) {
        UserManager.getInstance().userInfo!!
    }

    @Subscriber(tag = "message_number")
    private fun updateUnreadMsgNum(msg: String) {
        if (ConnectionChecker.isConnected() && UserManager.getInstance().isLogin) {
            val userInfo = UserManager.getInstance().userInfo!!
            if (!TextUtils.isEmpty(msg)) {
                val unreadMsgBean = GsonKit.jsonToBean(msg, UnreadMsgBean::class.java)
                val childMap = unreadMsgBean?.list ?: return
                childMap["msgNum"]?.let { userInfo.unread_num = it }
                childMap["squareNum"]?.let { userInfo.square_num = it }  //广场未读数量
                childMap["AttentionNum"]?.let { userInfo.followMsg = it } //粉丝未读消息数量
                childMap["GreetNum"]?.let { userInfo.greetMsg = it }     //招呼未读消息数量
                childMap["InteractiveNum"]?.let { userInfo.commentMsg = it }  //互动未读消息数量
            }
            val nimMessageUnreadCount = NIMClient.getService(MsgService::class.java).totalUnreadCount
            val totalUnReadCount =
                nimMessageUnreadCount + userInfo.unread_num + userInfo.greetMsg + userInfo.followMsg + userInfo.commentMsg
            mBottomTabLayout.setBottomTabNum(TAB_MESSAGE, totalUnReadCount)
        } else {
            mBottomTabLayout.setBottomTabNum(TAB_MESSAGE, 0)
        }
    }


    @Subscriber(tag = "change_circle_information")
    fun updateSelectedCircle(circleData: CircleData?) {
        selectCircleData = circleData
    }

    override fun initData() {
        showMessageFragment()
        checkFinishedSport()
    }



    private fun checkFinishedSport() {
        if (!UserManager.getInstance().isLogin) {
            return
        }
        if (app.daoSession == null) TrackDbInitializer.initTrackDatabase(application)
        SportDaoUtil.getInstance(app.daoSession!!).queryLastSport()?.takeIf { it.status != 3 }?.let {
            mPresenter?.toSportActivity(it.type)
        }
    }

    override fun initView() {
        BarUtil.setStatusBarLightMode(this, true)
        BarUtil.setStatusBarColor(this, Color.TRANSPARENT)
        val fragmentList: ArrayList<Fragment> = arrayListOf(MainFragment2(), MsgPageFragment(),MainFragment(),TopicListFragment(), MineFragment())
        val pagerAdapter = AdapterViewPager(supportFragmentManager, fragmentList)
        viewPager.adapter = pagerAdapter
        viewPager.offscreenPageLimit = fragmentList.size
        viewPager.setScrollable(false)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mBottomTabLayout.setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mBottomTabLayout.setBottomTabData(initBottomTabs())
        mBottomTabLayout.setOnTabChangeListener(object : BottomTabLayout.OnTabChangeListener {
            override fun onTabSelect(position: Int) {
                if (TAB_PUBLISH == position) { //点击第三个添加动态
                     showSendDynamicWindow()
                } else {
                    viewPager.setCurrentItem(position, false)
                }
            }

            override fun onTabSelected(position: Int) {
                if (TAB_PUBLISH == position) {
                    showSendDynamicWindow()
                }
            }
        })
    }

    override fun onBackPressed() {
        if (imageWatcherUtils.shouldExit()){
            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initVar()
        initView()
        initData()
        Looper.myQueue().addIdleHandler {
            mPresenter?.getBetaData()
            false
        }
        if (SharedPrefsHelper.getBoolean("notRequestPermission", true)) {
            requestPermissions()
            SharedPrefsHelper.putBoolean("notRequestPermission", false)
        } else {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                initCrashHandler()
            }
            if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocation()
            } else {
                EventBus.getDefault().post("", "loadData")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
        Process.killProcess(Process.myPid())
    }

    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        showMessageFragment()
        onReceiveNewMsg()
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        updateUnreadMsgNum("")
    }

    override fun useCustomizeAnimation(): Boolean {
        return false
    }



    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {
            val beta = message.obj as Beta? ?: return
            val version = beta.versionName ?: return
            if (version > 135) {
                UpdateDialog(this, beta.directions, {
                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        DownloadService.startDownload(this, version.toString(), DownloadService.getFilePath(version.toString(), "toyo.apk"), beta.url)
                    } else {
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe {
                                    if (it) {
                                        DownloadService.startDownload(this, version.toString(), DownloadService.getFilePath(version.toString(), "toyo.apk"), beta.url)
                                    }
                                }
                    }
                }).show()
            }

        }

    }

    private fun getCircleId() = selectCircleData?.cid
    private fun isJoinCircle() = selectCircleData?.is_join == 1

    private fun initBottomTabs(): java.util.ArrayList<BottomTab> {
        val mList = java.util.ArrayList<BottomTab>()
        mList.add(BottomTab("首页", R.color.actionSheet_gray, R.color.colorPrimary, R.drawable.icon_main_home, R.drawable.icon_main_home_select))
        mList.add(BottomTab("消息", R.color.actionSheet_gray, R.color.colorPrimary, R.drawable.icon_main_message, R.drawable.icon_main_message_select))
        mList.add(BottomTab("发布动态", R.color.actionSheet_gray, R.color.colorPrimary, R.drawable.icon_main_trends_select, R.drawable.icon_main_trends_select))
        mList.add(BottomTab("社群中心", R.color.actionSheet_gray, R.color.colorPrimary, R.drawable.icon_intelligent_matching, R.drawable.icon_intelligent_matching_selected))
        mList.add(BottomTab("我的", R.color.actionSheet_gray, R.color.colorPrimary, R.drawable.icon_main_mine, R.drawable.icon_main_mine_select))
        return mList
    }

    private class CancelClickListener : DialogInterface.OnClickListener  {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
        companion object {
            val DISMISS_LISTENER = CancelClickListener()
        }
    }

    companion object {
        const val TAB_HOME = 0 //首页
        const val TAB_MESSAGE = 1 //消息
        const val TAB_PUBLISH = 2 //发布动态
        const val TAB_CIRCLE = 3 //社群中心
        const val TAB_MINE = 4 //我的
    }

    private class CrashLogListener : CrashHandler.OnCrashListener {
        override fun onCrash(crashInfo: String, e: Throwable) {
            LogUtil.e("CrashHandler", crashInfo)
        }
    }

    @SuppressLint("MissingPermission")
    private fun initCrashHandler() {
        if (!SDCardUtils.isSDCardEnable()) {
            return
        }
        val path = (SDCardUtils.getSdCardPath() + "/toyo/crash")
        CrashHandler.getInstance().init(path, CrashLogListener())
    }

    fun hideView() {
        mBottomTabLayout.hideView(TAB_PUBLISH)
    }

    private fun showWindow(circleId: String) {
        MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
                .setTitle("提示")
                .setMessage("发布动态，需要加入同城徒步总圈")
                .setPositiveButton("确定") { dialog: DialogInterface, _: Int ->
                    val i = Intent(this@MainActivity, TubuCircleMemberActivity::class.java)
                    i.putExtra("extra_id", circleId)
                    i.putExtra("isJoinCircle", false)
                    startActivity(i)
                    dialog.dismiss()
                }
                .setCancelable(true)
                .setNegativeButton("取消", CancelClickListener.DISMISS_LISTENER)
                .show()
    }

    fun showPic(imageView: ImageView, dataList: List<String>, position: Int) {
        imageWatcherUtils.showImages(imageView, dataList, position)
    }

    fun showPic(imageView: ImageView, url: String) {
        imageWatcherUtils.showImage(imageView, url)
    }
}
