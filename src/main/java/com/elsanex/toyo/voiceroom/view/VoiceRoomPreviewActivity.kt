/*
 * Shows a preview screen for one voice room, identified by the "roomId" intent extra, and sends
 * the user into the live room as host or audience. onCreate inflates the layout, wires the click
 * listeners and loads the button images once. onResume fetches the room details again on every
 * resume and stores them in roomData, which each click handler checks before use. The start-time
 * row builds a RoomModel from roomData and the current user. It then either has the server create
 * the room first (a host with no uuid or archive id) or joins through handleJoinVoiceRoom, which
 * deals with a room already playing in the floating window.
 */
package com.elsanex.toyo.voiceroom.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.netease.yunxin.kit.entertainment.common.model.RoomModel
import com.netease.yunxin.kit.voiceroomkit.api.NEVoiceRoomCallback
import com.netease.yunxin.kit.voiceroomkit.api.NEVoiceRoomKit
import com.netease.yunxin.kit.voiceroomkit.ui.base.utils.FloatPlayManager
import com.netease.yunxin.kit.voiceroomkit.ui.utils.NavUtils
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.NERoomBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.BarUtil
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import com.umeng.pro.GlideImageLoader
import com.elsanex.toyo.common.UserManager

class VoiceRoomPreviewActivity : BaseActivity<BasePresenter<*>>() {


    /**
     * Created lazily on first use; it loads the background cover and the host avatar.
     */
    private val service:GlideImageLoader by lazy {
        GlideImageLoader()
    }

    /**
     * Assigned only on a successful room-info response, so taps that arrive before the first
     * response must check isInitialized.
     */
    private lateinit var roomData:NERoomBean

    /**
     * Renames the generated getter of this delegated property so its JVM signature does not clash
     * with the explicit getRoomId() below.
     */
    @get:JvmName("roomIdValue")
    private val roomId by lazy {
        // The !! throws on first access if the activity was launched without the extra; start()
        // always supplies it.
        intent.getStringExtra("roomId")!!
    }

    private fun getRoomId(): String {
        return roomId
    }

    /**
     * Requests the four action-row images for type "n_e_room"; on any non-success result the
     * ImageViews keep their layout defaults.
     */
    private fun getButtonIcon() {
        launch({
            val map = mutableMapOf<String,String>()
            map["type"] = "n_e_room"
            execute {
                getApi().getImages(map)
            }
        }, {
            when (it) {
                is Result.Success -> {
                    with(it.data) {
                        Glide.with(this@VoiceRoomPreviewActivity).load(record).into(findViewById<ImageView>(R.id.ivPlayback))
                        Glide.with(this@VoiceRoomPreviewActivity).load(description).into(findViewById<ImageView>(R.id.ivIntro))
                        Glide.with(this@VoiceRoomPreviewActivity).load(mike).into(findViewById<ImageView>(R.id.ivStartTime))
                        Glide.with(this@VoiceRoomPreviewActivity).load(ending).into(findViewById<ImageView>(R.id.ivEnd))
                    }
                }
                else -> {}
            }
        })
    }

    private fun getNERoomInfo() {
        // The loading indicator is hidden in the result callback for every outcome, so a failed
        // request does not leave it showing.
        LoadingUtils.showLoading(this)
        launch({
            val map = mutableMapOf<String,String>()
            map["token"] = TokenManager.getInstance().token
            map["room_id"] = getRoomId()
            execute {
                getApi().getNERoomInfo(map)
            }
        }, {
            LoadingUtils.hideLoading()
            when (it) {
                is Result.Success -> {
                    roomData = it.data
                    with(roomData) {
                        service.loadImage(this@VoiceRoomPreviewActivity,entrance_cover,findViewById(R.id.ivBg))
                        findViewById<TextView>(R.id.tvTitle).text = name
                        findViewById<TextView>(R.id.tvHostName).text = username
                        service.loadAvatar(this@VoiceRoomPreviewActivity,icon,findViewById(R.id.ivHostAvatar))
                        // Room status decides which rows are visible: 1 shows the scheduled time
                        // and hides playback, 2 shows the start row with the in-chat and
                        // tap-to-enter labels, and 3 shows end and playback and hides the start
                        // row. Any other value leaves visibility unchanged.
                        when(status){
                            2->{
                                ViewUtil.show(findViewById<LinearLayout>(R.id.llStartTime))
                                findViewById<TextView>(R.id.tvStartTime1).text = "语聊中"
                                findViewById<TextView>(R.id.tvStartTime2).text = "点击进入"
                            }
                            3->{
                                ViewUtil.show(findViewById<LinearLayout>(R.id.llEnd))
                                ViewUtil.show(findViewById<LinearLayout>(R.id.llPlayback))
                                ViewUtil.hide(findViewById<LinearLayout>(R.id.llStartTime))
                            }
                            1-> {
                                ViewUtil.show(findViewById<LinearLayout>(R.id.llStartTime))
                                ViewUtil.hide(findViewById<LinearLayout>(R.id.llPlayback))
                                findViewById<TextView>(R.id.tvStartTime1).text = "语聊时间"
                                findViewById<TextView>(R.id.tvStartTime2).text = time
                            }
                        }
                    }
                }
                else -> {}
            }
        })
    }


    override fun initView() {
        BarUtil.setStatusBarColor(this, Color.TRANSPARENT)

        findViewById<LinearLayout>(R.id.llIntro).setOnClickListener{
            // Taps are ignored until getNERoomInfo has filled roomData.
            if (!::roomData.isInitialized) return@setOnClickListener
            VoiceRoomIntroActivity.start(this,roomData)
        }

        findViewById<LinearLayout>(R.id.llPlayback).setOnClickListener{
            if (!::roomData.isInitialized) return@setOnClickListener
            // An isRecord value of 0 means there is no recording, so a toast is shown instead of
            // opening playback.
            if (roomData.isRecord == 0){
                ToastUtils.show("暂无回放")
                return@setOnClickListener
            }
            VoicePlaybackActivity.start(this,roomData.id)
        }

        // Only the room owner gets the host role. An audience member is turned away while the room
        // has status 1. A host whose room lacks an archive id or uuid goes through createNERoom.
        // Everyone else joins through handleJoinVoiceRoom.
        findViewById<LinearLayout>(R.id.llStartTime).setOnClickListener{
            if (!::roomData.isInitialized) return@setOnClickListener
            val roomModel = RoomModel()
            //设置房间信息
            roomModel.roomId = roomData.id //房间id
            roomModel.roomName = roomData.name //房间名
            roomModel.anchorUserUuid = roomData.owner_id //主播uuid
            // Host only when owner_id equals the current user's uid; every other case is audience.
            roomModel.role = if (roomData.owner_id == UserManager.getInstance().getUserInfo()?.uid) "host" else "audience" //角色 host/audience
            roomModel.announcement = roomData.announcement //公告
            roomModel.nick = UserManager.getInstance().getUserInfo()?.nickname ?: "" //个人昵称
            roomModel.avatar = UserManager.getInstance().getUserInfo()?.avatar ?: "" //个人头像
            roomModel.setGuestMode(roomData.guest_mode == 1)
            if (roomModel.role == "audience"){ //观众才要判断
                //判断房间的时候
                if (roomData.status == 1){
                    ToastUtils.show("当前语音房暂未开播")
                    return@setOnClickListener
                }
            }
            if (roomModel.role == "host"){ //主播才要判断
                //判断房间的时候
                if (TextUtils.isEmpty(roomData.room_archive_id) || TextUtils.isEmpty(roomData.room_uuid)){
                    // createNERoom navigates to the anchor page itself, so this path returns
                    // before the join logic below.
                    createNERoom(roomData.id,roomModel)
                    return@setOnClickListener
                }
            }
            roomModel.roomUuid = roomData.room_uuid
            // The archive id string is parsed as the numeric live record id.
            roomModel.liveRecordId = roomData.room_archive_id.toLong()
            handleJoinVoiceRoom(roomModel)
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener{
            finish()
        }
    }


    /**
     * Asks the server to create the room, copies the returned uuid and archive id into model, then
     * opens the anchor page; a failed request does nothing.
     */
    private fun createNERoom(roomId:String, model: RoomModel){
        launch({
            val map = mutableMapOf<String,String>()
            map["token"] = TokenManager.getInstance().token
            map["room_id"] = roomId
            execute {
                getApi().createNERoom(map)
            }
        }, {
            when (it) {
                is Result.Success -> {
                    model.roomUuid = it.data.room_uuid
                    model.liveRecordId = it.data.room_archive_id.toLong()
                    NavUtils.toVoiceRoomAnchorPage(this, false, model.nick, model.avatar, model)
                }
                else -> {}
            }
        })
    }

    /**
     * With no floating window showing, the audience page opens directly. If the floating room has
     * the same uuid, playback stops and the page opens with the last flag false. Otherwise a
     * confirm dialog leaves the current room first and opens the page with the flag true.
     */
    private fun handleJoinVoiceRoom(roomInfo: RoomModel) {
        if (FloatPlayManager.getInstance().isShowFloatView) {
            // 如果当前已经显示悬浮窗口提示用户是否切换房间
            if (FloatPlayManager.getInstance()?.voiceRoomInfo != null && FloatPlayManager.getInstance()?.voiceRoomInfo!!.roomUuid == roomInfo.roomUuid) {
                FloatPlayManager.getInstance().stopFloatPlay();
                NavUtils.toVoiceRoomAudiencePage(
                    this,
                    roomInfo.nick,
                    roomInfo.avatar,
                    roomInfo,
                    false
                );
            } else {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.voiceroom_tip))
                builder.setMessage(getString(R.string.click_roomlist_tips))
                builder.setCancelable(true)
                builder.setPositiveButton(
                    getString(R.string.voiceroom_sure)
                ) { dialog: DialogInterface, which: Int ->
                    NEVoiceRoomKit.getInstance().leaveRoom(object : NEVoiceRoomCallback<Unit> {
                        override fun onSuccess(t: Unit?) {
                            NavUtils.toVoiceRoomAudiencePage(
                                this@VoiceRoomPreviewActivity,
                                roomInfo.nick,
                                roomInfo.avatar,
                                roomInfo,
                                true
                            )
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            ToastUtils.show(msg ?: "退出房间失败")
                        }

                    })
                    // The dialog closes at once and does not wait for the leaveRoom callback.
                    dialog.dismiss()
                }
                builder.setNegativeButton(
                    getString(R.string.voiceroom_cancel)
                ) { dialog, which -> dialog.dismiss() }
                val dialog = builder.create()
                dialog.show()
            }
        } else {
            NavUtils.toVoiceRoomAudiencePage(this, roomInfo.nick, roomInfo.avatar, roomInfo, true)
        }
    }


    /**
     * Runs once from onCreate; the button images do not depend on the room and are not refetched
     * on resume.
     */
    override fun initData() {
        getButtonIcon()
    }

    override fun onResume() {
        super.onResume()
        // Room data is reloaded on every resume, so status and visibility reflect the server each
        // time the screen becomes visible.
        getNERoomInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before initView because the listeners are attached through
        // findViewById.
        setContentView(R.layout.activity_voice_room_preview)
        initView()
        initData()
    }

    companion object {
        /**
         * Launches the preview with roomId stored under the "roomId" extra that the lazy roomId
         * property reads.
         */
        fun start(activity: Activity, roomId: String) {
            val intent = Intent(
                activity,
                VoiceRoomPreviewActivity::class.java
            )
            intent.putExtra("roomId", roomId)
            activity.startActivity(intent)
        }
    }

}
