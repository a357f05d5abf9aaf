package com.elsanex.toyo.function.yueban.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.function.old.configs.FullyGridLayoutManager
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter
import com.elsanex.toyo.utils.ImageEngineFactory
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.YuebanPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import com.zhl.cbdialog.CBDialogBuilder
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_post_moment.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.TokenManager
import org.simple.eventbus.EventBus

class YueBanTalentPostMomentActivity : BaseSwipeBackActivity<YuebanPresenter>(), View.OnClickListener {

    init {
        mPresenter = YuebanPresenter(this)
    }

    private var shareType = 0

    private var uid: String? = null

    private var selectList: ArrayList<LocalMedia> = ArrayList()

    private lateinit var adapter: PhotoGridAdapter

    private var loadingDialog: Dialog? = null

    //配置最大值
    private val maxSelectNum = 1

    override fun initData() {
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")?.subscribe(object : Observer<Boolean> {
            override fun onSubscribe(
                bt: Disposable
            ) {
            }

            override fun onNext(
                value: Boolean
            ) {
                // Once storage permission is granted, the picker's cache directory is cleared for
                // all media types. If it is refused, a toast is shown and nothing is deleted.
                if (value) {
                    PictureFileUtils.deleteCacheDirFile(
                        this@YueBanTalentPostMomentActivity,
                        PictureMimeType.ofAll()
                    )
                } else {
                    Toast.makeText(
                        this@YueBanTalentPostMomentActivity,
                        getString(R.string.picture_jurisdiction),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onError(
                e: Throwable
            ) {
            }

            override fun onComplete() {
            }
        })
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        val tvPost = findViewById<TextView>(R.id.tv_action)
        tvPost.text = "发布"
        tvPost.visibility = View.VISIBLE
        val backLayout = findViewById<FrameLayout>(R.id.tv_cancel)
        tvTitle.text = "添加留言"
        backLayout.setOnClickListener(this)
        loadingDialog = CBDialogBuilder(this@YueBanTalentPostMomentActivity, CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f)
            .setMessage("留言发布中")
            .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
            .setOnProgressOutTimeListener(1, CBDialogBuilder.onProgressOutTimeListener { dialog, _ -> dialog.dismiss() })
            .setCancelable(false)
            .setTouchOutSideCancelable(false)
            .create()
        // 防止重复点击发布
        RxView.clicks(tvPost)
            .throttleFirst(1200L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                postMoment(parseLocalMedia(selectList))
            }
        val manager =
            FullyGridLayoutManager(
                this,
                3,
                GridLayoutManager.VERTICAL, false
            )
        recycler.layoutManager = manager
        adapter = PhotoGridAdapter(this, onAddPicClickListener)
        adapter.setMediaList(selectList)
        adapter.setMaxCount(maxSelectNum)
        recycler.adapter = adapter
        adapter.setOnItemClickListener(object : PhotoGridAdapter.OnItemClickListener {
            override fun onItemClick(
                position: Int,
                v: View?
            ) {
                // This guard stops indexing into an empty list when the add cell is tapped.
                if (selectList.size > 0) {
                    val media = selectList[position]
                    // Videos open in an external player; images open the preview at the tapped
                    // position.
                    if (PictureMimeType.getMimeType(media.mimeType) == PictureConfig.TYPE_VIDEO) {
                        PictureSelector.create(this@YueBanTalentPostMomentActivity)
                            .externalPictureVideo(media.path)
                    } else {
                        PictureSelector.create(this@YueBanTalentPostMomentActivity)
                            .themeStyle(R.style.picture_default_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .imageEngine(ImageEngineFactory.getInstance())
                            .openExternalPreview(position, selectList)
                    }
                }
            }
        })
    }

    private fun initVar(){
        uid = intent.getStringExtra("uid")
    }

    private val onAddPicClickListener =
        object : PhotoGridAdapter.OnAddClickListener {
            override fun onAddClick() {
                // Picking is offered only while nothing is selected, so at most maxSelectNum items
                // are ever chosen.
                if (selectList.isEmpty()) {
                    val items = arrayOf("照片", "视频")
                    com.qmuiteam.qmui.widget.dialog.b.g(
                        rxContext
                    ).a(items, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            adapter.setMaxCount(maxSelectNum)
                            // Index 1 is the "视频" entry. Any other index, including 0 ("照片"),
                            // opens the square image picker.
                            when (which) {
                                1 -> PictureUtils.selectVideos(
                                    this@YueBanTalentPostMomentActivity,
                                    selectList
                                )

                                else -> {
                                    PictureUtils.selectSquareImage(this@YueBanTalentPostMomentActivity,true)
                                }
                            }
                            dialog.dismiss()
                        }
                    }).a().show()
                }
            }
        }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both handlers receive every OK result. Whichever one reports success decides shareType:
        // 1 for images, 2 for videos.
        if (resultCode != Activity.RESULT_OK) return
        //图片、视频选择结果回调
        PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                super.onSuccess(result)
                shareType = 1
                // The picker result replaces selectList with a new list. The adapter still holds
                // the old reference, so it must be handed the new list each time.
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                adapter.setMediaList(selectList)
                adapter.notifyDataSetChanged()
            }
        })
        PictureUtils.handleVideoResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                super.onSuccess(result)
                shareType = 2
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                adapter.setMediaList(selectList)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_moment)
        // uid must be read before any post is built. initView must run before anything that can
        // reach startPost, because it creates loadingDialog.
        initVar()
        initView()
        initData()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps it from outliving the window it is attached to.
        loadingDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtil.showSoftKeyboard(
            this@YueBanTalentPostMomentActivity,
            content
        )
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // Type 1 means the post succeeded: listeners on "moment_update" are notified and the
            // screen closes. Type 2 only hides the loading dialog.
            1 -> {
                ToastUtils.show("已发布")
                EventBus.getDefault().post("", "moment_update")
                onBackPressed()
            }
            2 -> {
                loadingDialog?.dismiss()
            }
        }
    }


    private fun showFail(){
        CBDialogBuilder(this@YueBanTalentPostMomentActivity)
            .showConfirmButton(true)
            .showCancelButton(true)
            .setTitle("提示")
            .setMessage("网络不稳定，请重新发布")
            .setConfirmButtonText("确定")
            .setCancelButtonText("取消")
            .showIcon(false)
            .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
            .setButtonClickListener(true, object :
                CBDialogBuilder.onDialogbtnClickListener {
                override fun onDialogbtnClick(context: Context?, dialog: Dialog, which: Int) {
                    when (which) {
                        0 -> {
                            // A retry re-uploads every selected file, because URLs from the failed
                            // attempt are not kept.
                            postMoment(parseLocalMedia(selectList))
                            dialog.dismiss()
                        }
                        1 -> {
                            dialog.dismiss()
                        }
                    }
                }
            })
            .create()
            .show()
    }

    private fun postMoment(media: ArrayList<String>) {
        val map = HashMap<String, String?>()
        // With no media, the text is posted at once without uploading. shareType stays 0 unless a
        // picker result arrived earlier.
        if (media.isEmpty()) {
            startPost(shareType, map)
        } else {
            loadingDialog?.show()
            HttpOssManager.uploadFiles(rxContext, media, object : SimBaseCallBack<ArrayList<String>>() {
                override fun onSuccess(result: ArrayList<String>) {
                    super.onSuccess(result)
                    // Only result[0] is sent, which matches maxSelectNum of 1. shareType is set by
                    // the picker result callback, so 1 means image and 2 means video.
                    if (shareType == 1) {
                        map["img"] = result[0]
                        startPost(shareType, map)
                    } else if (shareType == 2) {
                        map["video"] = result[0]
                        startPost(shareType, map)
                    }
                }

                override fun onFail() {
                    super.onFail()
                    // The loading dialog is hidden before the retry prompt appears, so the two
                    // never show together.
                    loadingDialog?.dismiss()
                    showFail()
                }
            })
        }
    }

    /**
     * This keeps one path per item in the same order, so result[0] of the upload belongs to the
     * first selected item.
     */
    private fun parseLocalMedia(mediaList: ArrayList<LocalMedia>): ArrayList<String> {
        val result = arrayListOf<String>()
        mediaList.forEach {
            result.add(PictureUtils.getBestPath(it))
        }
        return result
    }

    /**
     * Only posts with media show the loading dialog here; text-only posts (type 0) never show it.
     * The `!!` relies on initView having built loadingDialog first.
     */
    private fun startPost(type: Int, map: HashMap<String, String?>) {
        if (type != 0 && !loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
        map["token"] = TokenManager.getInstance().token
        map["content"] = content.text.toString() //分享内容
        map["tuid"] = uid //uid
        // 0 = none, 1 = image, 2 = video.
        map["multimedia_type"] = type.toString() //  0 无 1 图片 2 视频
        this.mPresenter?.postMoment(map)
    }

}
