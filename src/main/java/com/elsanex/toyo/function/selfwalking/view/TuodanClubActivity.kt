/*
 * Runs a club page: a header with banner, club avatar and up to two activities sits above a paged
 * list of members. initData asks the presenter for club info, and the presenter answers through
 * updateView with a type code. Type 0 stores clubInfo and requests the first members page, types 1
 * and 2 fill or extend the list, and the other codes handle leaving, avatar posting and hiding the
 * loading overlay. Event-bus tags trigger fresh requests. Picking an avatar runs picker result →
 * face check → file upload → presenter post, with flLoading covering the screen until a reply
 * clears it.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.main.squre.bean.ClubInfo
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.TuodanClubPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_tuodan_club.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.view.CircleImageView
import me.valmetor.base.view.RoundRectImageView

import org.simple.eventbus.Subscriber

class TuodanClubActivity : BaseSwipeBackActivity<TuodanClubPresenter>() {
    init {
        // Built at construction time, so the presenter already exists when onCreate calls initView
        // and initData.
        mPresenter = TuodanClubPresenter(this)
    }

    private lateinit var usersAdapter: UsersAdapter
    /**
     * Assigned only by a type-0 reply in updateView, so every handler that reads it depends on
     * that reply having arrived first.
     */
    private lateinit var clubInfo: ClubInfo
    /**
     * Filled from a string resource in initVar, which onCreate runs before initView sets the
     * toolbar title from it.
     */
    private lateinit var clubName: String
    //header
    private lateinit var headerView: View
    private lateinit var ivBanner: RoundRectImageView
    private lateinit var flClubAvatar: FrameLayout
    private lateinit var civClubAvatar: CircleImageView
    private lateinit var tvAvatarStatus: AppCompatTextView
    private lateinit var tvActEmpty: AppCompatTextView
    private lateinit var llAct: LinearLayoutCompat
    private lateinit var tvAct1: AppCompatTextView
    private lateinit var tvAct2: AppCompatTextView
    //图片查看
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private val glideImageLoader = GlideImageLoader()

    @Subscriber(tag = "user_profile_updated")
    private fun completeUserProfileEvent(msg: String) {
        ToastUtils.show("已完善资料")
        mPresenter?.getClubInfo()
        // Reads the clubInfo held at this moment, not the reply to the request made on the line
        // above.
        if (TextUtils.isEmpty(clubInfo.clubAvatar)) {
            mPresenter?.showPostClubAvatarDialog()
        }
    }

    @Subscriber(tag = "send_login")
    private fun onLoginEvent(msg: String) {
        mPresenter?.getClubInfo()
    }

    @Subscriber(tag = "filter_changed_update_data")
    fun filterChangedEvent(msg: String) {
        // Passing true asks for the first page again, and the reply replaces the member list
        // instead of appending to it.
        mPresenter?.getClubMembers(clubInfo.gid,true)
    }


    override fun initData() {
        mPresenter?.getClubInfo()
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The shielded overlay blocks touches until the first club info reply or a type-7 reply
        // hides it. This keeps clicks that read clubInfo from running early.
        ViewUtil.show(flLoading)
        ViewUtil.shieldTouchEvent(flLoading)
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = clubName
        iv_right.setImageResource(R.drawable.icon_more)
        // Inside the apply block below, findViewById and this refer to the inflated header, not to
        // the activity.
        headerView = LayoutInflater.from(rxContext).inflate(R.layout.tuodan_club_header, null)
        headerView.apply {
            val tvMoreAct = findViewById<AppCompatTextView>(R.id.tvMoreAct)
            val llClubAvatar = findViewById<LinearLayoutCompat>(R.id.llClubAvatar)
            ivBanner = findViewById(R.id.ivBanner)
            flClubAvatar = findViewById(R.id.flClubAvatar)
            civClubAvatar = findViewById(R.id.civClubAvatar)
            tvAvatarStatus = findViewById(R.id.tvAvatarStatus)
            tvActEmpty = findViewById(R.id.tvActEmpty)
            llAct = findViewById(R.id.llAct)
            tvAct1 = findViewById(R.id.tvAct1)
            tvAct2 = findViewById(R.id.tvAct2)
            ArmsUtils.setSwipeRefresh(swipeRefreshLayout,
                    R.color.colorPrimary,
                    object : SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            mPresenter?.getClubInfo()
                            //延迟 1000 ms 关闭刷新效果
                            Observable.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Consumer<Long> {
                                        override fun accept(t: Long) {
                                            swipeRefreshLayout?.isRefreshing=false
                                        }
                                    })
                        }
                    })
            usersAdapter = UsersAdapter(ArrayList())
            // The header becomes the first row of rvMembers, so it scrolls together with the
            // members.
            usersAdapter.addHeaderView(this)
            usersAdapter.openLoadAnimation()
            usersAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中..."))
            // Keeps the header visible while the empty view is shown, so the banner and activities
            // still appear when there are no members.
            usersAdapter.setHeaderAndEmpty(true)
            usersAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // Passing false requests the next page, and its reply arrives as type 2 and is
                // appended.
                mPresenter?.getClubMembers(clubInfo.gid,false)
            }, rvMembers)
            rvMembers.layoutManager = LinearLayoutManager(rxContext)
            rvMembers.adapter = usersAdapter
            usersAdapter.setOnItemClickListener { _, _, position ->
                if (!UserManager.instance.isLogin) {
                    UserManager.instance.accountVerify(rxContext)
                    return@setOnItemClickListener
                }
                if (clubInfo.isJoin == 1) {
                    var user = usersAdapter.getItem(position)
                    mPresenter?.toUserProfileActivity(user!!.uid)
                }else{
                    mPresenter?.showJoinClubDialog(
                            clubInfo.gid,
                            clubInfo.clubAvatar,
                            "加入俱乐部才能和对方互动"
                            )
                }
            }
            usersAdapter.setOnItemChildClickListener { adapter, view, position ->
                var user = adapter.data[position] as User
                // The child view is cast to ImageView and the user's avatar URL is shown
                // full-screen from it.
                imageWatcherUtils.showImage(view as ImageView, user.avatar)
            }
            iv_right.setOnClickListener {
                mPresenter?.showClubMenu(it, clubInfo)
            }
            tvMoreAct.setOnClickListener { mPresenter?.toClubActActivity(clubInfo.gid) }
            llClubAvatar.setOnClickListener {
                // The image picker opens only when accountVerify returns true; its result comes
                // back through onActivityResult.
                if (UserManager.instance.accountVerify(rxContext)) {
                    PictureUtils.selectAvatarImage(rxContext)
                }
            }
        }
    }

    @Subscriber(tag = "club_vip_opened")
    fun onOpenVipEvent(msg: String) {
        ToastUtils.show("已加入$clubName")
        // Updates the cached user's VIP status to "1" locally, without waiting for the new club
        // info.
        UserManager.instance.getUserInfo()?.tuodanClubVipInfo?.vip_status = (1).toString()
        mPresenter?.getClubInfo()
    }

    @Subscriber(tag = "update_act_data")
    fun updateData(msg: String) {
        mPresenter?.getClubInfo()
    }


    override fun onBackPressed() {
        // The activity finishes only when canGoBack returns true; otherwise this back press is
        // dropped here.
        if (imageWatcherUtils.canGoBack()) {
            super.onBackPressed()
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> {
                ViewUtil.hide(flLoading)
                // The menu button stays hidden until clubInfo exists, because its click handler
                // passes clubInfo to the presenter.
                ViewUtil.show(iv_right)
                clubInfo = message.obj as ClubInfo
                glideImageLoader.displayImage(applicationContext, clubInfo.banner, ivBanner)
                // Each club info reply also reloads the first member page, so refreshes, logins
                // and profile events all reset the list.
                mPresenter?.getClubMembers(clubInfo.gid, true)
                if (TextUtils.isEmpty(clubInfo.clubAvatar)) {
                    tvAvatarStatus.text = "点击上传"
                    ViewUtil.show(ivBanner)
                    // Without an avatar the banner is shown, and the avatar frame is made
                    // invisible rather than hidden, with the prompt set to upload.
                    ViewUtil.invisible(flClubAvatar)
                } else {
                    glideImageLoader.displayImage(applicationContext, clubInfo.clubAvatar, civClubAvatar)
                    tvAvatarStatus.text = "点击更改"
                    ViewUtil.hide(ivBanner)
                    ViewUtil.show(flClubAvatar)
                }
                // At most two activities are shown. With no activities, tvAct2 and llAct turn
                // invisible. With one activity, tvAct2 is hidden by the branch below, and the size
                // > 1 check is skipped. With three, only indexes 0 and 1 are bound.
                if (clubInfo.clubActs.isEmpty()) {
                    ViewUtil.show(tvActEmpty)
                    ViewUtil.invisible(tvAct2)
                    ViewUtil.invisible(llAct)
                } else {
                    ViewUtil.hide(tvActEmpty)
                    ViewUtil.hide(tvAct2)
                    ViewUtil.show(llAct)
                    val act = clubInfo.clubActs[0]
                    tvAct1.text = act.title
                    tvAct1.setOnClickListener { mPresenter?.toActActivity(act) }
                }
                if (clubInfo.clubActs.size > 1) {
                    ViewUtil.show(tvAct2)
                    val act2 = clubInfo.clubActs[1]
                    tvAct2.text = act2.title
                    tvAct2.setOnClickListener { mPresenter?.toActActivity(act2) }
                }

            }
            1 -> {
                // The empty text changes from loading to "no members" only once a first page has
                // come back.
                usersAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无俱乐部成员"))
                val list = message.obj as List<User>
                usersAdapter.setNewData(list)
                // A page shorter than 10 is taken as the last one: for example, 7 users fill the
                // list and loadMoreEnd stops further requests.
                if (list.size < 10) {
                    usersAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val list = message.obj as List<User>
                usersAdapter.addData(list)
                // loadMoreComplete clears the pending state first; a short page then also ends
                // paging, so 10 results keep paging open and 9 close it.
                usersAdapter.loadMoreComplete()
                if (list.size < 10) {
                    usersAdapter.loadMoreEnd()
                }
            }
            3 -> {
                ToastUtils.show("已退出俱乐部")
                // After leaving, membership is reset and a copy of clubInfo is made with an empty
                // avatar. The banner returns, and the cached VIP status becomes "0".
                clubInfo.isJoin = 0
                clubInfo = clubInfo.copy(clubAvatar = "")
                ViewUtil.show(ivBanner)
                ViewUtil.invisible(flClubAvatar)
                UserManager.instance.getUserInfo()?.tuodanClubVipInfo?.vip_status = (0).toString()
                mPresenter?.getClubMembers(clubInfo.gid,true)
            }
            4 -> {
                // If the club has no avatar yet, a join dialog is offered after an avatar post,
                // and club info is then refreshed either way.
                if (TextUtils.isEmpty(clubInfo.clubAvatar)) {
                    mPresenter?.showJoinClubDialog(
                            clubInfo.gid,
                            "clubAvatar",
                            "头像上传完成，了解俱乐部服务"
                    )
                }
                mPresenter?.getClubInfo()
            }
            7 -> {
                ViewUtil.hide(flLoading)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuodan_club)
        initVar()
        initView()
        initData()
    }

    private fun initVar() {
        clubName = getString(R.string.tubu_friend_club_name)
        imageWatcherUtils = ImageWatcherUtils(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, and an empty selection returns before the overlay
        // is shown, so nothing stays covered.
        if (resultCode == Activity.RESULT_OK) {
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                override fun onSuccess(t: BaseMessage<List<LocalMedia>>) {
                    super.onSuccess(t)
                    val obj = t.obj as ArrayList<LocalMedia>
                    if (obj.isNullOrEmpty()) {
                        return
                    }
                    // The overlay stays up through face detection and upload. It is hidden on
                    // rejection, on a failed upload or post, or by the next club info reply.
                    ViewUtil.show(flLoading)
                    // Only the first selected item is used, through the path that getBestPath
                    // picks for it.
                    val localMedia = PictureUtils.getBestPath(obj[0])
                    detectFace(localMedia)
                }
            })
        }
    }

    private fun detectFace(imagePath: String) {
        val bitmap_options = BitmapFactory.Options()
        // android.media.FaceDetector works only on RGB_565 bitmaps, so the file is decoded in that
        // format.
        bitmap_options.inPreferredConfig = Bitmap.Config.RGB_565
        val faceBitmap = BitmapFactory.decodeFile(imagePath, bitmap_options)
        val width = faceBitmap.width
        val height = faceBitmap.height

        // Up to 3 faces can be reported, which lets images with several faces be counted and
        // rejected instead of passing as a single face.
        val maxFace = 3//识别图片中的最大人脸数
        // 创建人脸识别
        val facesDetector = FaceDetector(width, height, maxFace)
        val mFaces = arrayOfNulls<FaceDetector.Face>(maxFace)
        var numofFaces: Int = facesDetector.findFaces(faceBitmap, mFaces)
        // Only exactly one face is accepted: 0, 2 or 3 faces lead to the rejection toast, and the
        // bitmap is recycled.
        if (numofFaces == 1) {
            //OSS上传认证头像
            HttpOssManager.uploadFile(this, imagePath, object : SimBaseCallBack<String>() {
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    // The string returned by the upload is handed to the presenter as the new
                    // avatar. Its reply then reaches updateView as type 4, or flLoading is cleared
                    // by a later reply.
                    mPresenter?.postClubAvatar(t)
                }

                override fun onFail() {
                    super.onFail()
                    // A failed upload clears the overlay; no toast is shown on this path.
                    ViewUtil.hide(flLoading)
                }
            })
        } else {
            ViewUtil.hide(flLoading)
            ToastUtils.show("照片不符合要求，请重新上传")
            faceBitmap.recycle()//回收资源
        }
    }
}
