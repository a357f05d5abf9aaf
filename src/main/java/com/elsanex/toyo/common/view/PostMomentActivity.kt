/*
 * Lets the user write a text post, optionally with up to nine photos or one video, and submit it
 * through the presenter. onCreate reads the launch extras, builds the views, then clears the
 * picker's cache. Picked media are kept in selectList, which the grid adapter also shows. Tapping
 * the right toolbar button runs postMoment: it uploads any media first, then startPost builds the
 * request map and hands it to the presenter. updateView reacts to the presenter's replies by
 * closing the screen or dismissing the loading dialog.
 */
package com.elsanex.toyo.common.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.umeng.pro.TrendsPresenter
import com.elsanex.toyo.function.old.configs.FullyGridLayoutManager
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter
import com.elsanex.toyo.utils.ImageEngineFactory
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.GlideImageLoader
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_post_moment.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class PostMomentActivity : BaseSwipeBackActivity<TrendsPresenter>(),View.OnClickListener {

    /**
     * Values compared against eventType, which is read from the launch intent. They decide which
     * share layout appears and how postMoment builds the request.
     */
    companion object{
        const val TYPE_MOMENT = 0
        const val TYPE_ACTIVITY = 1
        const val TYPE_FRIEND = 2
        const val TYPE_HIKE = 3
        const val TYPE_CIRCLE = 4
        const val TYPE_COMMENT = 5
        const val TYPE_POST = 6
    }

    /**
     * Created in initView. Its maxCount also records whether the current pick is photos (9) or a
     * video (1); postMoment reads this to choose the upload field.
     */
    private lateinit var adapter: PhotoGridAdapter

    private val maxSelectNum = 9

    private val imageLoader =  GlideImageLoader()

    /**
     * Shared with the adapter. onActivityResult replaces it with a new list rather than adding to
     * it, and then passes the new list to the adapter again.
     */
    private var selectList : ArrayList<LocalMedia> = ArrayList()

    /**
     * Defaults to TYPE_MOMENT when the extra is absent. startPost's parameter of the same name
     * shadows this field.
     */
    private var eventType = 0

    private var eventUrl : String? = null

    private var eventId : String? = null

    /**
     * Selects the toolbar title, the extra request fields in startPost, and is passed to the
     * presenter's postMoment.
     */
    private var businessType : Int = 0

    /**
     * Used as the tagid field only when businessType is 0 or 1, and replaced by the
     * "extra_event_menu_id" extra when that extra is present.
     */
    private var tagId = "7899"

    private var topicId : String? = null

    private var loadingDialog : Dialog? = null

    /**
     * Runs during construction, so mPresenter is set before onCreate or any click can use it.
     */
    init {
        mPresenter = TrendsPresenter(this)
    }

    /**
     * Must run before initView, because the title, the hint and the share layout all depend on
     * these values.
     */
    private fun  initVar () {
        businessType = intent.getIntExtra("businessType",businessType)
        eventId = intent.getStringExtra("extra_id")
        eventType = intent.getIntExtra("extra_event_type",0)
        tagId = intent.getStringExtra("extra_event_menu_id") ?: tagId
        topicId = intent.getStringExtra("topicId")
    }

    /**
     * Retry prompt shown after an upload fails.
     */
    private fun showFail () {
        com.zhl.cbdialog.CBDialogBuilder(this)
            .showConfirmButton(true).showCancelButton(true)
            .setTitle("提示")
            .setMessage("网络不稳定，请重新发布")
            .setConfirmButtonText("确定").setCancelButtonText("取消").showIcon(false).setDialogAnimation(com.zhl.cbdialog.CBDialogBuilder.DIALOG_ANIM_NORMAL)
            .setButtonClickListener(true, object : com.zhl.cbdialog.CBDialogBuilder.onDialogbtnClickListener {
                override fun onDialogbtnClick(context: Context?, dialog: Dialog, which: Int) {
                    // Button 0 re-runs postMoment with the current selection, so every file is
                    // uploaded again. Button 1 only closes the prompt.
                    when (which) {
                        0 -> {
                            postMoment(parseLocalMedia(selectList))
                            dialog.dismiss()
                        }
                        1 -> {
                            dialog.dismiss()
                        }
                    }
                }
            }).create()
            .show()
    }

    /**
     * Asks for storage permission. When it is granted, it clears the picture picker's cached
     * files. When it is denied, it shows a toast and the screen stays usable. The error, complete
     * and subscribe callbacks do nothing.
     */
    override fun initData() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ?.subscribe(object : Observer<Boolean> {
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        // 删除图片缓存
                        PictureFileUtils.deleteCacheDirFile(this@PostMomentActivity,
                            PictureMimeType.ofAll())
                    } else {
                        Toast.makeText(this@PostMomentActivity,
                            getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun initView() {
        val tvTitle :TextView = findViewById(me.valmetor.base.R.id.toolbar_title)
        val txtBarRight : TextView  = findViewById(R.id.tvRight)
        val ICBarBack : FrameLayout = findViewById(R.id.backFl)

        txtBarRight.text = "发布"
        txtBarRight.visibility = View.VISIBLE
        tvTitle.text = "写动态"
        // businessType values outside 0 to 6 keep the default title that was set just above.
        when(businessType){
            0 -> {
                tvTitle.text = "写动态"
                val content = findViewById<EditText>(R.id.content)
                content.hint = "这一刻你在想什么.."
            }
            1 -> {
                tvTitle.text = "写约步动态"
            }
            2 -> {
                tvTitle.text = "写交友动态"
            }
            3 -> {
                tvTitle.text = "写动态"
                val content = findViewById<EditText>(R.id.content)
                content.hint = "记录你的徒步瞬间..."
            }
            4 -> {
                tvTitle.text = "写圈子动态"
            }
            5 -> {
                tvTitle.text = "写评论"
            }
            6 -> {
                tvTitle.text = "发布动态"
            }
        }
        ICBarBack.setOnClickListener(this)
        // Created here but only shown by postMoment or startPost. It cannot be cancelled by the
        // user, so it closes only when updateView receives type 2, an upload fails, its timeout
        // listener fires or the activity is destroyed.
        loadingDialog = com.zhl.cbdialog.CBDialogBuilder(this, com.zhl.cbdialog.CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f)
            .setMessage("动态发布中")
            .setDialogAnimation(com.zhl.cbdialog.CBDialogBuilder.DIALOG_ANIM_NORMAL)
            .setOnProgressOutTimeListener(1) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false).setTouchOutSideCancelable(false)
            .create()

        // throttleFirst keeps only the first tap in each 1200 ms window. Fast double taps
        // therefore start a single upload. bindToLifecycle ends the subscription together with the
        // activity.
        RxView.clicks(txtBarRight)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle<Any>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val imgs = parseLocalMedia(selectList)
                postMoment(imgs)
            }


        // A three-column grid for the picked media.
        val manager = FullyGridLayoutManager(this,
            3, GridLayoutManager.VERTICAL, false)
        recycler.layoutManager = manager

        // onAddPicClickListener is a property initializer. It is already set by construction time,
        // so it is not null here even though it is declared further down the class.
        adapter = PhotoGridAdapter(this, onAddPicClickListener)
        adapter.setMediaList(selectList)
        adapter.setMaxCount(maxSelectNum)
        recycler.adapter = adapter

        adapter.setOnItemClickListener(object :PhotoGridAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, v: View?) {
                // Video items open in the external player, and every other item opens the picker's
                // image preview at the tapped position.
                if (selectList.size > 0) {
                    val media = selectList[position]
                    when (PictureMimeType.getMimeType(media.mimeType)) {
                        PictureConfig.TYPE_VIDEO -> {
                            // 预览视频
                            PictureSelector.create(this@PostMomentActivity)
                                .externalPictureVideo(media.path)
                        }
                        else -> {
                            PictureSelector.create(this@PostMomentActivity)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .imageEngine(ImageEngineFactory.getImageEngine())
                                .openExternalPreview(position, selectList)
                        }
                    }
                }
            }
        })
        initShareView()
    }

    /**
     * TYPE_ACTIVITY replaces the grid with a single preview image. TYPE_HIKE, TYPE_CIRCLE and
     * TYPE_COMMENT replace it with a link card. Other event types keep the media grid.
     */
    private fun initShareView () {
        eventUrl = intent.getStringExtra("extra_event_url")
        when(eventType){
            TYPE_ACTIVITY -> initShareImage()
            TYPE_HIKE,TYPE_CIRCLE,TYPE_COMMENT -> initShareLink()
        }
    }

    private fun initShareImage () {
        recycler.visibility = View.GONE
        val ivShare : AppCompatImageView = findViewById(R.id.ivShareImg)
        ivShare.visibility = View.VISIBLE
        // A missing "extra_event_url" leaves the image view visible but empty.
        eventUrl?.let {
            imageLoader.displayImage(rxContext,it,ivShare)
        }
    }

    /**
     * Shows the link card with the "extra_title" text and the event image in place of the grid.
     */
    private fun initShareLink () {
        val llLink : LinearLayout = findViewById(R.id.ll_link)
        val iv : AppCompatImageView = findViewById(R.id.iv_event_image)
        val tip : TextView = findViewById(R.id.urlTipTv)
        llLink.visibility = View.VISIBLE
        recycler.visibility = View.GONE
        val title = intent.getStringExtra("extra_title")
        tip.text = title
        eventUrl?.let {
            imageLoader.displayImage(rxContext,it,iv)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both handlers get the same result. Each one reads the picker's selection from data, not
        // from t.
        if (resultCode === Activity.RESULT_OK) {
            // 图片选择结果回调
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>() {
                override fun onSuccess(t: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(t)
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    adapter.setMediaList(selectList)
                    adapter.notifyDataSetChanged()
                }
            })

            // 视频选择结果回调
            PictureUtils.handleVideoResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>() {
                override fun onSuccess(t: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(t)
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    adapter.setMediaList(selectList)
                    adapter.notifyDataSetChanged()
                }
            })
        }
    }


    /**
     * 解析Local media，获取每个媒体的最佳路径
     *
     * @param selectList
     * 媒体数据源
     * @return 路径列表
     */
    private fun parseLocalMedia(selectList: ArrayList<LocalMedia>): ArrayList<String> {
        val lists = ArrayList<String>()
        for (i in selectList.indices) {
            lists.add(PictureUtils.getBestPath(selectList[i]))
        }
        return lists
    }


    private fun postMoment(imgList : ArrayList<String>){
        val reqMap = HashMap<String,String?>()
        // With media picked, the files are uploaded first and the returned URLs go into the
        // request. For example, 3 photos produce reqMap["img"] as a JSON array of 3 URLs and a
        // multimedia type of 1.
        if (imgList.isNotEmpty()){
            loadingDialog?.show()
            HttpOssManager.uploadFiles(rxContext,imgList,object :SimBaseCallBack<ArrayList<String>>(){
                override fun onSuccess(imgs: ArrayList<String>) {
                    super.onSuccess(imgs)
                    // 上传结果：2 为视频，1 为图片
                    if (adapter.maxCount == 1 ){
                        reqMap["video"] = imgs[0]
                        startPost(2,reqMap)
                    }else{
                        reqMap["img"] = GsonKit.objectToJson(imgs)
                        startPost(1,reqMap)
                    }

                }

                // Closes the loading dialog before offering a retry, because showFail's retry
                // calls postMoment, which shows the dialog again.
                override fun onFail() {
                    super.onFail()
                    loadingDialog?.dismiss()
                    showFail()
                }
            })
        }else{
            // Without media, the path depends on eventType. A plain moment with an empty text
            // field sends nothing and gives no message.
            when(eventType){
                TYPE_MOMENT -> {
                    val context = findViewById<EditText>(R.id.content)
                    if (!TextUtils.isEmpty(context.text.toString())){
                        startPost(eventType,reqMap)
                    }
                }
                // The shared event image URL, if there is one, becomes the only entry of img. For
                // example, eventUrl "u" gives the JSON array ["u"] with a multimedia type of 1.
                TYPE_ACTIVITY -> {
                    eventUrl?.let {
                        imgList.add(it)
                    }
                    reqMap["img"] = GsonKit.objectToJson(imgList)
                    startPost(eventType,reqMap)
                }
                else -> startPost(eventType,reqMap)
            }
        }

    }

    /**
     * eventType here is the multimedia type: 1 or 2 after an upload, otherwise the field's value.
     * Type 0 posts without showing the loading dialog. The isShowing check stops the upload path
     * from showing the dialog a second time.
     */
    private fun startPost (eventType : Int,reqMap : HashMap<String,String?>) {
        if (eventType != 0 && !loadingDialog!!.isShowing){
            loadingDialog?.show()
        }
        reqMap["token"] = TokenManager.getInstance().token
        val context = findViewById<EditText>(R.id.content)
        // The subject is always read from the text field at send time, so text edited during an
        // upload is included.
        reqMap["subject"] = context.text.toString()
        reqMap["multimedia_type"] = eventType.toString()
        // businessType 0 and 1 differ only in square_type ("1" or "2"). Types 3 and 4 send the
        // event id as cid, and 5 sends topic_id. Types 2 and 6 add nothing beyond the common
        // fields.
        when(businessType){
            0 -> {
                reqMap["tagid"] = tagId
                eventId?.let {
                    reqMap["param_id"] = it
                }
                reqMap["square_type"] = "1"
            }
            1 -> {
                reqMap["tagid"] = tagId
                eventId?.let {
                    reqMap["param_id"] = it
                }
                reqMap["square_type"] = "2"
            }
            3,4 -> {
                eventId?.let {
                    reqMap["cid"] = it
                }
            }
            5 -> {
                topicId?.let { reqMap["topic_id"] = it }
            }
        }

        mPresenter?.postMoment(businessType,reqMap)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.backFl -> {
                onBackPressed()
            }
        }
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 1 shows a toast and then broadcasts the "moment_update" tag so other screens can
        // refresh, before leaving. Type 2 only dismisses the loading dialog, so the user can try
        // again.
        when (message.type) {
            1 -> {
                //动态发布成功
                ToastUtils.show("已发布")
                EventBus.getDefault().post("","moment_update")
                onBackPressed()
            }
            2 -> {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * The first add shows a choice between photos and videos and fixes the adapter's maxCount (9
     * for photos, 1 for a video). While selectList is not empty, later adds reopen the same kind
     * of picker without asking again.
     */
    private val onAddPicClickListener = object : PhotoGridAdapter.OnAddClickListener{
        override fun onAddClick() {
            if (selectList.isEmpty()){
                val items = arrayOf("照片", "视频")
                com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuDialogBuilder(rxContext)
                    .addItems(items
                    ) { dialog, which ->
                        when (which) {
                            1 -> {
                                adapter.maxCount = 1
                                PictureUtils.selectVideos(rxContext,selectList)
                                dialog.dismiss()
                            }
                            else -> {
                                adapter.maxCount = 9
                                PictureUtils.selectMultipleImages(rxContext,selectList)
                                dialog.dismiss()
                            }
                        }
                    }.create().show()
            }else {
                // A maxCount other than 9 or 1 makes the add button do nothing.
                if (adapter.maxCount == 9) {
                    PictureUtils.selectMultipleImages(rxContext,selectList)
                } else if (adapter.maxCount == 1) {
                    PictureUtils.selectVideos(rxContext,selectList)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initView and its helpers look up views in it.
        setContentView(R.layout.activity_post_moment)
        initVar()
        initView()
        initData()
    }

    /**
     * Dismissing here keeps the dialog's window from staying attached after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    /**
     * Runs on every resume, including the return from the picker or a preview, so the keyboard is
     * shown again each time.
     */
    override fun onResume() {
        super.onResume()
        val content : EditText = findViewById(R.id.content)
        KeyboardUtil.showSoftKeyboard(this, content)
    }


}
