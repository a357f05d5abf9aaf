package com.elsanex.toyo.function.personalcircle.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.FileUploader
import com.elsanex.toyo.function.old.configs.FullyGridLayoutManager
import com.elsanex.toyo.function.old.trends.adapter.ImageAdapter
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.utils.PictureImageEngine
import com.zhl.cbdialog.CBDialogBuilder

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_post_moment.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.TokenManager

import org.simple.eventbus.EventBus

import unnamed.PictureHelper

class PersonalCirclePostWordsActivity : BaseSwipeBackActivity<PersonalCirclePresenter>(), View.OnClickListener {
    private lateinit var adapter: ImageAdapter
    private var progressDialog: Dialog? = null
    // 1 图片, 2 视频
    private var mediaType = 0
    private var circleId: String? = null
    private var selectList: ArrayList<LocalMedia> = ArrayList()
    private val displayMode = 1

    init {
        mPresenter = PersonalCirclePresenter(this)
    }

    private fun loadCircleId() {
        circleId = intent.getStringExtra("cid")
    }

    private fun collectPaths(selectList: ArrayList<LocalMedia>): ArrayList<String> {
        val paths = ArrayList<String>()
        for (media in selectList) {
            paths.add(PictureHelper.getMediaPath(media))
        }
        return paths
    }

    private fun uploadFiles(imgs: ArrayList<String>) {
        val map = HashMap<String, String?>()
        // With nothing selected the upload step is skipped and the comment goes out with mediaType
        // as it stands.
        if (imgs.isEmpty()) {
            submitComment(mediaType, map)
        } else {
            progressDialog?.show()
            FileUploader.upload(mediaType, rxContext, imgs, object : SimBaseCallBack<ArrayList<String>>() {
                override fun onFail(result: ArrayList<String>) {
                    super.onFail(result)
                    progressDialog?.dismiss()
                    // The first entry of the failure list is shown as the error text.
                    ToastUtils.show(result[0])
                }

                override fun onSuccess(result: ArrayList<String>) {
                    super.onSuccess(result)
                    // Only the first returned URL is sent, since the picker is capped at one item.
                    when (mediaType) {
                        1 -> {
                            map["img"] = result[0]
                            submitComment(mediaType, map)
                        }
                        2 -> {
                            map["video"] = result[0]
                            submitComment(mediaType, map)
                        }
                    }
                }
            }, "SelfCircle/CircleComment")
        }
    }

    private fun showRetryDialog() {
        val builder = CBDialogBuilder(this)
                .showConfirmButton(true)
                .showCancelButton(true)
                .setTitle("提示")
                .setMessage("网络不稳定，请重新发布")
                .setConfirmButtonText("确定")
                .setCancelButtonText("取消")
                .showIcon(false)
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)


        builder.setButtonClickListener(true) { _, dialog, index ->
            when (index) {
                // Index 0 gathers the current selection again and retries the whole upload, and
                // index 1 only closes the dialog.
                0 -> {
                    val paths = collectPaths(selectList)
                    uploadFiles(paths)
                    dialog.dismiss()
                }
                1 -> dialog.dismiss()
            }
        }.create().show()
    }

    private fun submitComment(i: Int, map: HashMap<String, String?>) {
        // The progress dialog is raised here only for a nonzero type, so a text-only post (type 0)
        // sends without it, while media posts keep the one that uploadFiles already showed.
        if (i != 0 && !progressDialog!!.isShowing) {
            progressDialog?.show()
        }
        map["token"] = TokenManager.getInstance().token
        map["content"] = content.text.toString()
        // Can be null when the intent has no "cid" extra, which is why the map allows null values.
        map["cid"] = circleId
        // 0 means text only, 1 an image, 2 a video; the value comes from mediaType, which stays 0
        // until a pick result arrives.
        map["multimedia_type"] = i.toString()
        mPresenter?.postComment(map)
    }

    override fun initData() {
        /*
         * 获取存储权限后清空图片缓存
         */
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)?.subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    // The picker cache is cleared only once storage permission is granted;
                    // otherwise a toast explains why.
                    PictureFileUtils.deleteCacheDirFile(this@PersonalCirclePostWordsActivity, PictureMimeType.ofAll())
                } else {
                    Toast.makeText(this@PersonalCirclePostWordsActivity, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    override fun initView() {
        val text = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        val finish = findViewById<TextView>(R.id.right_title)
        finish.text = "发布"
        finish.visibility = View.VISIBLE
        val backLayout = findViewById<FrameLayout>(R.id.backLayout)

        text.text = "添加留言"
        backLayout.setOnClickListener(this)
        progressDialog = CBDialogBuilder(this, CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f)
                .setMessage("留言发布中")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setOnProgressOutTimeListener(1) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .setTouchOutSideCancelable(false).create()
        //多媒体最终发布
        RxView.clicks(finish).throttleFirst(1200, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val paths = collectPaths(selectList)
            uploadFiles(paths)
        }

        val manager = FullyGridLayoutManager(this, 3, FullyGridLayoutManager.VERTICAL, false)
        recycler.layoutManager = manager
        adapter = ImageAdapter(this@PersonalCirclePostWordsActivity, onAddClickListener)
        adapter.setList(selectList)
        adapter.setSelectMax(displayMode)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { position, _ ->
            if (selectList.size > 0) {
                val media = selectList[position]
                val mimeType = PictureMimeType.getMimeType(media.mimeType)
                // Type 2 is a video and opens the player, and anything else opens the image
                // preview at that position.
                if (mimeType == 2) {
                    // 预览视频
                    PictureSelector.create(this@PersonalCirclePostWordsActivity).externalPictureVideo(media.realPath)
                } else {
                    // 预览图片
                    PictureSelector.create(this@PersonalCirclePostWordsActivity)
                            .themeStyle(R.style.picture_default_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .imageEngine(PictureImageEngine.imageEngine())
                            .openExternalPreview(position, selectList)
                }
            }
        }
    }

    private val onAddClickListener = ImageAdapter.OnAddClickListener {
        // The chooser opens only while nothing is picked, so a post carries at most one photo or
        // one video, never both.
        if (selectList.isEmpty()) {
            com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuDialogBuilder(rxContext).addItems(arrayOf("照片", "视频")) { dia, i ->
                adapter.setSelectMax(1)
                // Index 1 is the second entry, "视频".
                if (i == 1) {
                    PictureHelper.selectVideo(this, selectList)
                } else {
                    PictureHelper.selectImage(this, true)
                }
                dia.dismiss()
            }.create().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            PictureHelper.onImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                    super.onSuccess(result)
                    // mediaType is set together with the list, so the type sent always matches the
                    // kind of media selected.
                    mediaType = 1
                    // This assigns a new list, so it must be handed to the adapter again, since
                    // the adapter still holds the old one.
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    adapter.setList(selectList)
                    adapter.notifyDataSetChanged()
                }
            })
            PictureHelper.onVideoResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                    super.onSuccess(result)
                    mediaType = 2
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    adapter.setList(selectList)
                    adapter.notifyDataSetChanged()
                }
            })
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backLayout -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_moment)
        // The circle id is read before the views are built, and initView runs before initData so
        // that the adapter exists before any pick result uses it.
        loadCircleId()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog window does not outlive the activity.
        progressDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is raised again on every resume, not just the first.
        KeyboardUtil.showSoftKeyboard(this, content)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // Type 1 is a finished post: other screens are told through the "moment_update" tag
            // before this one closes.
            1 -> {
                ToastUtils.show("已发布")
                EventBus.getDefault().post("", "moment_update")
                onBackPressed()
            }
            // On failure the dialog is dismissed so the user can tap publish again.
            2 -> progressDialog?.dismiss()
        }
    }
}
