/*
 * Lets the user post a text entry to a circle, with at most one picked picture or video or with an
 * image URL handed in by the caller, from a full-height dialog that slides up from the bottom.
 * onActivityCreated asks for storage permission, builds the loading dialog and wires the publish
 * button, the back button and the media grid. Picker results come back through onActivityResult,
 * which fills selectList and type. A publish click either commits straight away with imageUrl, or
 * goes through publishDynamic, which uploads the first picked file and then commits with the
 * returned URL. Messages reaching updateView close the loading dialog, this dialog, or both, and
 * show their text.
 */
package com.elsanex.toyo.function.main.main.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.CircleData
import com.elsanex.toyo.function.old.configs.FullyGridLayoutManager
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter
import com.elsanex.toyo.utils.ImageEngineFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pro.CirclePresenter
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import com.zhl.cbdialog.CBDialogBuilder
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.BarUtil

/**
 * The presenter is created in init and bound to this fragment, so it exists before any view or
 * click handler can use it.
 */
class PublishDynamicDialogFragment() : BaseDialogFragment<CirclePresenter>() {

    /**
     * What the caller passes is kept in the arguments, which the framework gives back when it
     * recreates the fragment with the no-arg constructor after a rotation or a process restore.
     */
    constructor(selectedCircleData: CircleData?, isFromMain: Boolean = true, imageUrl: String? = null) : this() {
        // The keys written here must match the ones read by the getters below, or those getters
        // fall back to their defaults.
        arguments = Bundle().apply {
            putParcelable("selectedCircleData", selectedCircleData)
            putBoolean("isFromMain", isFromMain)
            putString("imageUrl", imageUrl)
        }
    }

    private val selectedCircleData: CircleData? get() = arguments?.getParcelable("selectedCircleData")
    /**
     * This defaults to true when there are no arguments or the key is missing, which matches the
     * constructor default.
     */
    private val isFromMain: Boolean get() = arguments?.getBoolean("isFromMain", true) ?: true
    private val imageUrl: String? get() = arguments?.getString("imageUrl")

    /**
     * This is filled from selectedCircleData on each publish click and is null until then.
     */
    private var cid: String? = null
    private var loadingDialog: Dialog? = null
    private lateinit var adapter: PhotoGridAdapter
    /**
     * This is set only by a successful picker result. publishDynamic sends every value other than
     * TYPE_PICTURE as a video URL.
     */
    private var type: Int = 0
    private var imageWatcherUtils: ImageWatcherUtils? = null
    //添加图片
    private var selectList = ArrayList<LocalMedia>()

    /**
     * The grid is capped at one item, and publishDynamic uploads only the first entry of the
     * selection.
     */
    private val maxSelectNum = 1

    init {
        mPresenter = CirclePresenter(this)
    }

    /**
     * The chooser opens only while nothing is selected. Menu index 1 starts video picking and any
     * other index starts image picking. Both calls pass this fragment, so the result comes back to
     * onActivityResult.
     */
    private val onAddPicClickListener = object : PhotoGridAdapter.OnAddClickListener {
        override fun onAddClick() {
            if (selectList.isEmpty()){
                val items = arrayOf("照片", "视频")
                com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuDialogBuilder(rxContext)
                    .addItems(items, object : DialogInterface.OnClickListener{
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            when (which) {
                                1 -> PictureUtils.selectVideosFromFragment(this@PublishDynamicDialogFragment, selectList)
                                else -> PictureUtils.selectSquareImageFromFragment(this@PublishDynamicDialogFragment, true)
                            }
                            dialog.dismiss();
                        }

                    }).create().show()
            }
        }

    }

    /**
     * TYPE_PICTURE and TYPE_VIDEO are the values stored in type. The MSG_ codes are compared with
     * message.type in updateView.
     */
    companion object {
        const val TYPE_PICTURE = 16
        const val TYPE_VIDEO = 17
        const val MSG_DISMISS_ALL = 0x01
        const val MSG_DISMISS_LOADING = 0x02
    }

    /**
     * This relies on view!!, so it must run after onCreateView has produced the layout, which is
     * why it is called from onActivityCreated.
     */
    private fun initEventAndData() {
        if (isFromMain) {
            BarUtil.setStatusBarLightMode(requireActivity(), true)
            BarUtil.setStatusBarColor(requireActivity(), Color.TRANSPARENT)
        }
        // The loading dialog cannot be cancelled by the user. It closes only through updateView,
        // an upload failure, onDestroy or the out-time listener.
        loadingDialog = CBDialogBuilder(requireContext(), CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f)
                .setMessage("圈子动态发布中。。。")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                .setOnProgressOutTimeListener(1, DismissClickListener)
                .setCancelable(false)
                .setTouchOutSideCancelable(false)
                .create()
        //发布
        RxView.clicks(view!!.findViewById<Button>(R.id.publish))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        // Publishing continues only when toLogin returns true. If the circle id is
                        // missing, a toast is shown instead.
                        if (UserManager.getInstance().toLogin(rxContext)) {
                            cid = getCid()
                            if (cid == null) {
                                ToastUtils.show("暂未获取到您选择的圈子，请重新选择...")
                            } else {
                                // When a non-empty imageUrl was passed in, any picked media is
                                // ignored. The text and that URL are committed without an upload.
                                if (null == imageUrl || imageUrl!!.isEmpty()) {
                                    publishDynamic(selectList)
                                } else {
                                    loadingDialog?.show()
                                    mPresenter?.commitComment(cid ?: "", view!!.findViewById<EditText>(R.id.content).text.toString(), imageUrl)
                                }
                            }
                        }
                    }

                }, ErrorHandler)

        //返回
        view!!.findViewById<ImageView>(R.id.ivBack)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog?.dismiss()
                    }

                })


        // The grid has three columns and lays out vertically.
        val manager = FullyGridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = manager
        adapter = PhotoGridAdapter(requireContext(), onAddPicClickListener)
        adapter.setMediaList(selectList)
        adapter.setMaxCount(maxSelectNum)
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setOnItemClickListener(object : PhotoGridAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, v: View?) {
                // The clicked position indexes selectList directly, so the size check keeps the
                // lookup from running on an empty list.
                if (selectList.size > 0) {
                    val media = selectList[position]
                    // A video is played externally. Anything else opens the image preview at the
                    // clicked position over the whole selection.
                    when (PictureMimeType.getMimeType(media.mimeType)) {
                        PictureConfig.TYPE_VIDEO -> PictureSelector.create(this@PublishDynamicDialogFragment).externalPictureVideo(media.path)
                        else -> {
                            PictureSelector.create(this@PublishDynamicDialogFragment)
                                    .themeStyle(R.style.picture_default_style)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .imageEngine(ImageEngineFactory.getImageEngine())
                                    .openExternalPreview(position, selectList)
                        }
                    }
                }
            }

        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestStoragePermission()
        initEventAndData()

        // Only one of the two views is made visible: the picker grid when no imageUrl was given,
        // otherwise the preloaded image loaded with Glide.
        if (imageUrl.isNullOrEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
        } else {
            view!!.findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            Glide.with(requireContext()).load(imageUrl).into(view!!.findViewById<AppCompatImageView>(R.id.ivImage))
        }
    }

    override fun getWindowAnimations(): Int {
        return R.style.BottomSlideDialogFragmentAnimation
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun heightMatchParent(): Boolean {
        return true
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the selection and type as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> type = TYPE_PICTURE
                PictureUtils.VIDEO_REQUEST_CODE -> type = TYPE_VIDEO
            }

            // The selection is replaced rather than appended to, so the adapter has to be given
            // the new list again before it refreshes.
            selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            adapter.setMediaList(selectList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_publish_dynmic, container, false)
    }



    override fun onDestroy() {
        super.onDestroy()
        // This closes the loading dialog if it is still showing when the fragment is destroyed, so
        // its window does not outlive the fragment.
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * MSG_DISMISS_ALL closes both the loading dialog and this dialog, while MSG_DISMISS_LOADING
     * closes only the loading dialog. Every message, whatever its type, is then shown as a toast
     * with message.obj cast to String.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            MSG_DISMISS_ALL -> {
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
            }
            MSG_DISMISS_LOADING -> if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
        ToastUtils.show(message.obj as String)
    }

    /**
     * This returns null when the caller passed no circle, which stops the publish click with a
     * toast.
     */
    private fun getCid(): String? {

        return selectedCircleData?.cid
    }

    /***********************************附加方法**************************************************/


    /**
     * 动态权限申请
     */
    private fun requestStoragePermission() {
        // When permission is granted, the picture selector's cache directory is cleared. When it
        // is denied, a toast is shown. Errors are ignored.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ?.subscribe(object: Observer<Boolean> {
                    override fun onNext(t: Boolean) {
                        if (t) {
                            PictureFileUtils.deleteCacheDirFile(requireContext(), PictureMimeType.ofAll())
                        } else {
                            ToastUtils.show(R.string.picture_jurisdiction)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 文件上传提交评论
     * @param mediaList LocalMedia 里面包含图片、视频、音频
     */
    private fun publishDynamic(mediaList: ArrayList<LocalMedia>) {
        // A text-only post needs non-empty text. With media attached, the text may be empty.
        if (mediaList.isEmpty()) {
            if (view!!.findViewById<EditText>(R.id.content).text.isNotEmpty()) {
                loadingDialog?.show()
                mPresenter?.commitComment(cid ?: "", view!!.findViewById<EditText>(R.id.content).text.toString())
            } else {
                ToastUtils.show("请输入动态内容")
            }

        } else {
            // Each media item is turned into a path with getBestPath, but only list[0] is
            // uploaded.
            val list = parseLocalMedia(mediaList)
            loadingDialog?.show()
            HttpOssManager.circleDynamicSendImageOrVideo(list[0], object : SimBaseCallBack<String>() {
                // The uploaded URL goes to commitComment as imgUrl for pictures and as videoUrl
                // otherwise. The loading dialog stays up until updateView closes it.
                override fun onSuccess(url: String?) {
                    super.onSuccess(url)
                    if (type == TYPE_PICTURE) {
                        mPresenter?.commitComment(cid ?: "", view!!.findViewById<EditText>(R.id.content).text.toString(), imgUrl = url)
                    } else {
                        mPresenter?.commitComment(cid ?: "", view!!.findViewById<EditText>(R.id.content).text.toString(), videoUrl = url)
                    }
                }

                // A failed upload closes the loading dialog and shows a toast, and nothing is
                // committed.
                override fun onFail() {
                    super.onFail()
                    loadingDialog?.dismiss()
                    ToastUtils.show("文件上传失败！！！")
                }
            })
        }
    }

    private fun parseLocalMedia(mediaList: ArrayList<LocalMedia>) : ArrayList<String> {
        val list = ArrayList<String>()
        for (media in mediaList) {
            list.add(PictureUtils.getBestPath(media))
        }

        return list
    }

    /**
     * A single object serves as the listener, and it only closes the dialog it is handed.
     */
    private object DismissClickListener : CBDialogBuilder.onProgressOutTimeListener{
        override fun onProgressOutTime(dialog: Dialog, button: TextView?) {
            dialog.dismiss()
        }

    }

    /**
     * Errors from the click stream are printed and their message is shown as a toast.
     */
    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
            ToastUtils.show(t!!.message)
        }

    }

}
