/*
 * A screen that collects a title, a cover image and a video, then hands them to the presenter for
 * publishing. Taps on the two preview views open pickers. Their results come back through
 * onActivityResult, which reads the first item and, by its mime type, fills either coverPath or
 * videoPath and durationMs, then sizes the preview. The publish button checks that all three
 * inputs are present, shows a progress dialog that cannot be dismissed, and calls the presenter.
 * updateView closes that dialog when the presenter replies.
 */
package com.elsanex.toyo.function.tuqu.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DateUtils
import com.elsanex.toyo.utils.ImagePickerUtils
import com.elsanex.toyo.utils.ScreenUtils
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import unnamed.ActivityVideoPublishBinding
import com.elsanex.toyo.common.UserManager
import unnamed.VideoPublishPresenter
import com.jakewharton.rxbinding2.view.RxView

class VideoPublishActivity : BaseViewBindActivity<VideoPublishPresenter, ActivityVideoPublishBinding>() {
    /**
     * Milliseconds; stays -1 until a video is picked, and is written in the same step as
     * videoPath, so a publish never sends the initial value.
     */
    private var durationMs: Long = -1

    /**
     * Extras written by start; each is null when the launcher passed null or omitted it, and is
     * passed on to the presenter unchanged.
     */
    private val circleId: String? by lazy {
        intent.getStringExtra("circleId")
    }

    private val menuId: String? by lazy {
        intent.getStringExtra("menuId")
    }

    private val typeId: String? by lazy {
        intent.getStringExtra("typeId")
    }

    private var selectedMedia: List<LocalMedia> = emptyList()

    /**
     * Written only in onActivityResult; the publish button refuses to run while either path is
     * null or blank.
     */
    private var coverPath: String? = null
    private var videoPath: String? = null

    /**
     * Built on first publish; it cannot be cancelled by back or outside touch, so it stays up
     * until updateView receives a reply of type 1 or 2.
     */
    private val progressDialog: Dialog by lazy {
        com.zhl.cbdialog.CBDialogBuilder(
            this,
            com.zhl.cbdialog.CBDialogBuilder.DIALOG_STYLE_PROGRESS,
            0.5f,
        )
            .setMessage("视频发布中")
            .setDialogAnimation(com.zhl.cbdialog.CBDialogBuilder.DIALOG_ANIM_NORMAL)
            .setCancelable(false).setTouchOutSideCancelable(false)
            .create()
    }

    /**
     * Assigned in the constructor, so the presenter exists before onCreate wires any click
     * listeners.
     */
    init {
        mPresenter = VideoPublishPresenter(this)
    }

    override fun initViewBinding(): ActivityVideoPublishBinding {
        return ActivityVideoPublishBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.titleBar.back.setOnClickListener { finish() }
        viewBinding.titleBar.tvTitle.text = "视频发布"
        viewBinding.titleBar.tvRight.visibility = View.VISIBLE
        viewBinding.titleBar.tvRight.text = "发布"
        // Checks run in order title, cover, video; only the first missing input is reported, and
        // nothing is submitted.
        viewBinding.titleBar.tvRight.setOnClickListener {
            val title = viewBinding.etTitle.text.toString()
            if (title.isBlank()) {
                ToastUtils.show("请输入视频标题")
                return@setOnClickListener
            }
            val coverUrl = coverPath
            if (coverUrl.isNullOrBlank()) {
                ToastUtils.show("请选择视频封面")
                return@setOnClickListener
            }
            val videoUrl = videoPath
            if (videoUrl.isNullOrBlank()) {
                ToastUtils.show("请选择视频")
                return@setOnClickListener
            }
            submitPublish(title, coverUrl, videoUrl)
        }
       // throttleFirst keeps the first tap and drops further taps for 1200 ms, so a double tap
       // opens one picker; stream errors are only printed.
       RxView.clicks(viewBinding.ivImage).throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe({
            ImagePickerUtils.openImagePicker(this@VideoPublishActivity)
        },{
            it.printStackTrace()
        })

       RxView.clicks(viewBinding.ivVideo).throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe({
            ImagePickerUtils.openVideoPicker(this@VideoPublishActivity, selectedMedia)
        },{
            it.printStackTrace()
        })
        
    }

    private fun submitPublish(title: String, cover: String, video: String) {
        progressDialog.show()
        // Integer division sends whole seconds, e.g. 65400 ms becomes 65.
        mPresenter?.publishVideo(circleId, menuId, typeId, title, cover, video, durationMs/1000)
    }

    private fun setCoverImageLayout(cover: ImageView) {
        val layoutParams = cover.layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth()
        // 0.5625 is 9/16, so the cover fills the screen width at 16:9, e.g. 1080 px wide gives 607
        // px high.
        layoutParams.height = (ScreenUtils.getScreenWidth() * 0.5625).toInt()
        cover.layoutParams = layoutParams
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * The ratio is height over width; e.g. a 1080x1920 portrait clip gives 1.78, which is clamped
     * to 1.6.
     */
    private fun applyAspectRatio(view: ImageView, width: Int, height: Int) {
        var ratio = height.toDouble() / width.toDouble()
        // Clamp tall videos so the preview does not grow too high
        if (ratio in 1.6..2.5) {
            ratio = 1.6
        }
        // A zero width with a positive height makes the ratio infinite, which this branch turns
        // into 2.0.
        if (ratio > 2.5) {
            ratio = 2.0
        }
        val layoutParams = view.layoutParams
        // On a 1080 px screen where 120 dp is 360 px, totalWidth is 720.
        val totalWidth = ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(this, 120f)
        // Wide clips (ratio below 0.8) take the full width, e.g. 1920x1080 gives 720x405.
        // Near-square clips take half the width. Tall clips take two thirds, e.g. clamped 1.6
        // gives 480x768.
        if (ratio < 0.8) {
            layoutParams.width = totalWidth
            layoutParams.height = (totalWidth * ratio).toInt()
        } else if (ratio < 1.2) {
            layoutParams.width = totalWidth / 2
            layoutParams.height = (layoutParams.width * ratio).toInt()
        } else {
            layoutParams.width = totalWidth * 2 / 3
            layoutParams.height = (layoutParams.width * ratio).toInt()
        }
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.layoutParams = layoutParams
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked; the type of the picked item alone decides which slot it
        // fills, and an empty result leaves the current state as it is.
        val selectList = PictureSelector.obtainMultipleResult(data)
        if (selectList.isNullOrEmpty()) return
        val media = selectList[0]
        when (PictureMimeType.getMimeType(media.mimeType)) {
            PictureConfig.TYPE_VIDEO -> {
                videoPath = ImagePickerUtils.getPath(media)
                durationMs = media.duration
                viewBinding.tvDuration.text = DateUtils.formatDurationTime(media.duration)
                applyAspectRatio(viewBinding.ivVideo, media.width, media.height)
                Glide.with(this).load(videoPath).into(viewBinding.ivVideo)
            }

            PictureConfig.TYPE_IMAGE -> {
                coverPath = ImagePickerUtils.getPath(media)
                setCoverImageLayout(viewBinding.ivImage)
                Glide.with(this).load(coverPath).into(viewBinding.ivImage)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Type 2 closes the screen. Type 1 only hides the dialog, so the inputs stay and the user can
     * tap publish again. Other types leave the dialog showing.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            2 -> {
                progressDialog.dismiss()
                finish()
            }

            1 -> {
                progressDialog.dismiss()
            }

        }
    }

    companion object {
        fun start(context: Context, circleId: String?, menuId: String?, typeId: String?) {
            // When the login check fails, start returns without launching the screen.
            val isLogin = UserManager.getInstance().checkLogin(context)
            if (!isLogin) {
                return
            }
            val intent = Intent(context, VideoPublishActivity::class.java)
            intent.putExtra("circleId", circleId)
            intent.putExtra("menuId", menuId)
            intent.putExtra("typeId", typeId)
            context.startActivity(intent)
        }
    }
}
