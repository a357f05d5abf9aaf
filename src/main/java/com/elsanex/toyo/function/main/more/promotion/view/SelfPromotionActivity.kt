/*
 * Screen for writing and posting a promotion entry made of text and either up to nine images or
 * one video. The add tile in the photo grid starts a picker. Its result comes back through
 * onActivityResult into selectList, the same list the grid adapter displays. The post button turns
 * that list into file paths, uploads them and passes the returned URLs to the presenter, with type
 * deciding their form. The loading dialog opens before the upload and closes when the upload fails
 * or when presenter messages reach updateView.
 */
package com.elsanex.toyo.function.main.more.promotion.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.configs.FullyGridLayoutManager
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog
import com.elsanex.toyo.utils.ImageEngineFactory
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.PromotionPresenter
import com.jakewharton.rxbinding2.view.RxView
import com.zhl.cbdialog.CBDialogBuilder

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_self_promotion.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.GsonKit

import org.simple.eventbus.Subscriber

class SelfPromotionActivity : BaseSwipeBackActivity<PromotionPresenter>() {
    companion object {
        /** Opened from a menu entry: its name as the title, and which intro it belongs to. */
        fun start(context: android.content.Context, title: String?, introKey: String) {
            // Both values travel as Intent extras; initView reads "title" back and uses a fixed
            // heading when it is null.
            context.startActivity(Intent(context, SelfPromotionActivity::class.java)
                .putExtra("title", title).putExtra("introKey", introKey))
        }
    }

    init {
        // Assigned at construction, so the presenter exists before onCreate runs initData and
        // before any click handler uses it.
        mPresenter = PromotionPresenter(this)
    }

    /**
     * Shared with imageAdapter through setMediaList, so clearing or refilling it changes what the
     * grid shows once notifyDataSetChanged is called.
     */
    private var selectList = ArrayList<LocalMedia>()
    private var matchTypeDialog: MatchTypeDialog? = null
    private var loadingDialog: Dialog? = null
    /**
     * onActivityResult sets this to 1 or 2 from the picker request code, and postDynamic forces it
     * to 0 when no files are attached; the upload callback reads it to choose between a JSON list
     * of URLs and a single video URL.
     */
    private var type = 0//0=普通动态//1=图片匹配 //2为视频匹配
    private lateinit var imageAdapter: PhotoGridAdapter
    /**
     * 清数据
     */
    @Subscriber(tag = "clean_promotion_dynamic_data")
    fun cleanData(msg:String){
        // imageAdapter is lateinit, so an event that arrives before initView would throw; the
        // catch keeps the subscriber from crashing in that case.
        try {
            if(selectList.isNotEmpty()){
                selectList.clear()
                imageAdapter.notifyDataSetChanged()
            }
            if(dynaminContent.text?.isNotEmpty() == true){
                dynaminContent.text?.clear()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    override fun initData() {
        // Runs after initView in onCreate; updateUserBalance repeats the same request whenever the
        // balance event arrives.
        mPresenter?.getBalance()
    }

    override fun initView() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = intent.getStringExtra("title")?:"自选推荐"
        ViewUtil.show(iv_right)
        iv_right.setColorFilter(Color.WHITE)
        iv_right.setImageResource(R.drawable.ic_common_intro)
        iv_right.setOnClickListener {
            mPresenter?.openWebPage("自选推荐说明"," http://oss.cdn.example/diy_match_201222_new.png")
        }
        actionMore.setOnClickListener {
            // The next screen opens only when accountVerify returns true; otherwise the tap does
            // nothing more here.
            if (UserManager.instance.accountVerify(this)) {
                val intent = Intent(this, PromotionDynamicActivity::class.java)
                startActivity(intent)
            }
        }
            // The adapter gets the add-tile listener, so tapping the tile starts the
            // photo-or-video choice in onAddPicClickListener.
            imageAdapter = PhotoGridAdapter(this, onAddPicClickListener)
            imageAdapter.setMediaList(selectList)
            imageRecyclerview.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            imageRecyclerview.adapter = imageAdapter
            imageAdapter.setOnItemClickListener(object : PhotoGridAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, v: View) {
                    // position indexes selectList directly, so the adapter must show items in the
                    // same order as the list.
                    if (selectList.size > 0) {
                        val media = selectList[position]
                        // Videos play in an external player by path; images open the preview at
                        // the tapped position, with the whole list as its pages.
                        if (PictureMimeType.getMimeType(media.mimeType) == PictureConfig.TYPE_VIDEO) {
                            PictureSelector.create(this@SelfPromotionActivity).externalPictureVideo(media.path)
                        } else {
                            PictureSelector.create(this@SelfPromotionActivity)
                                    .themeStyle(R.style.picture_default_style)
                                    .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                                    .imageEngine(ImageEngineFactory.getImageEngine())
                                    .openExternalPreview(position, selectList)
                        }
                    }
                }
            })
        RxView.clicks(btnMatch)
                .throttleFirst(1200L, TimeUnit.MILLISECONDS)
                .subscribe(
                        {
                            val title = dynaminContent.text.toString()
                            // A post needs text or at least one media item; blank text with an
                            // image still goes through.
                            if (title.isBlank() && selectList.isEmpty()) {
                                ToastUtils.show("请输入动态信息内容")
                            } else {
                                postDynamic(title, parseLocalMedia(selectList))
                            }
                        }, {
                    it.printStackTrace()
                }
                )
        // A progress dialog that the user cannot cancel; it closes through its timeout listener,
        // an upload failure, or message type 1 or 2 in updateView.
        loadingDialog = CBDialogBuilder(this, CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f).setMessage("发布中...").setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL).setOnProgressOutTimeListener(1) { dialog, _ -> dialog.dismiss() }.setCancelable(false).setTouchOutSideCancelable(false).create()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves both the list and type unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 选择图片
                188 -> {
                    type = 1
                }
                // 选择视频
                189 -> {
                    type = 2
                }
            }
            // The picker result replaces the previous selection rather than adding to it; the
            // pickers are passed selectList when opened.
            if (selectList.isNotEmpty()) {
                selectList.clear()
            }
            //图片选择结果回调
            selectList.addAll(PictureSelector.obtainMultipleResult(data))
            imageAdapter.setMediaList(selectList)
            imageAdapter.notifyDataSetChanged()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view references resolve
        // against it; initView also creates imageAdapter, which later callbacks use.
        setContentView(R.layout.activity_self_promotion)
        initView()
        initData()
    }

    @Subscriber(tag = "update_user_balance")
    fun updateUserBalance(msg:String){
        mPresenter?.getBalance()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 1 carries a String in obj, shown in the match dialog; type 2 only closes the
        // loading dialog.
        when (message.type) {
            1 -> {
                loadingDialog?.dismiss()
                var wxTip = message.obj as String
                matchTypeDialog = MatchTypeDialog.newInstance(2, wxTip)
                matchTypeDialog?.show(this.supportFragmentManager, "MatchTypeDialog")
            }
            2 -> {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     *  发布动态
     *  @param title 标题
     *  @param fileList 图片
     */
    private fun postDynamic(title: String, fileList: ArrayList<String>) {
        // With no files there is nothing to upload, so the post goes straight to the presenter as
        // type 0 without the loading dialog.
        if (fileList.isEmpty()) {
            type = 0
            mPresenter?.postDynamic(title, type, null, null)
        } else {
            loadingDialog?.show()
            HttpOssManager.uploadFiles(this, fileList, object : SimBaseCallBack<ArrayList<String>>() {
                override fun onSuccess(it: ArrayList<String>) {
                    super.onSuccess(it)
                    // For images the uploaded URL list is serialized to JSON; for a video only the
                    // first URL is sent, which fits the one-file limit set in onAddClick.
                    when (type) {
                        1 -> mPresenter?.postDynamic(title, type, GsonKit.objectToJson(it), null)
                        2 -> mPresenter?.postDynamic(title, type, null, it[0])
                    }
                }

                override fun onFail() {
                    super.onFail()
                    loadingDialog?.dismiss()
                }
            })
        }
    }

    /**
     * 取出所选文件的路径
     */
    private fun parseLocalMedia(selectList: ArrayList<LocalMedia>): ArrayList<String> {
        // One path per media item, in selection order, so each index in the result matches the
        // same index in selectList.
        val list = ArrayList<String>()
        for (media in selectList) {
            list.add(PictureUtils.getBestPath(media))
        }
        return list
    }


    private val onAddPicClickListener: PhotoGridAdapter.OnAddClickListener = object : PhotoGridAdapter.OnAddClickListener {
        override fun onAddClick() {
            // With nothing picked, the user chooses the media kind and maxCount records it: 9 for
            // images, 1 for video. Later taps reopen the same picker; after picking a video,
            // maxCount is 1, so the video picker opens again.
            if (selectList.isEmpty()) {
                val chooseTexts = arrayOf("照片", "视频")
                val builder = com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuDialogBuilder(rxContext).addItems(chooseTexts) { dialog, which ->
                    if (which == 1) {
                        imageAdapter.maxCount = 1
                        PictureUtils.selectVideos(rxContext, selectList)
                    } else {
                        imageAdapter.maxCount = 9
                        PictureUtils.selectMultipleImages(rxContext, selectList)
                    }
                    dialog.dismiss()
                }.create()
                builder.show()
            } else {
                if (imageAdapter.maxCount == 9) {
                    PictureUtils.selectMultipleImages(rxContext, selectList)
                } else {
                    if (imageAdapter.maxCount == 1) {
                        PictureUtils.selectVideos(rxContext, selectList)
                    }
                }
            }
        }

    }
}
