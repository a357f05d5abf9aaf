/*
 * Collects a report's text and at most one optional image, then submits them through the
 * presenter. The reason name and ReportBean come from fragment arguments. Tapping add in the photo
 * grid runs a storage permission check, then the image picker. The picker result lands in
 * onActivityResult, which refills the selection and refreshes the grid. Submitting first uploads
 * any image and sends the returned path, or sends null without an image. A presenter message of
 * type 1 shows a toast and finishes the activity.
 */
package com.elsanex.toyo.function.report

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.PermissionX
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.utils.PictureUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindFragment
import me.valmetor.base.base.SimBaseCallBack
import com.elsanex.toyo.databinding.FragmentReportDetailBinding

class ReportDetailFragment :
    BaseViewBindFragment<ReportTypePresenter, FragmentReportDetailBinding>() {

    /**
     * Null when the argument is absent. The submit path asserts it non-null with !!.
     */
    private val reportTypeName by lazy {
        arguments?.getString("reportTypeName")
    }

    private val reportBean by lazy {
        arguments?.getParcelable<ReportBean>("reportInformation")
    }

    /**
     * This same list is handed to the adapter and read at submit. onActivityResult clears and
     * refills it rather than reassigning it.
     */
    private val selectedImages = ArrayList<LocalMedia>()

    /**
     * The callback given to the grid adapter starts the permission check that leads to the picker.
     */
    private val adapter: PhotoGridAdapter by lazy {
        PhotoGridAdapter(context) {
            checkStoragePermission()
        }
    }

    init {
        // The presenter is created in the initializer, so it exists before any lifecycle callback
        // runs.
        mPresenter = ReportTypePresenter(this)
    }

    private var dialog: QMUIDialog? = null

    override fun lazyLoadData() {

    }

    override fun initEventAndData() {
        // Three columns. The max count of 1 matches the single image requested from the picker.
        viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter.setMediaList(selectedImages)
        adapter.setMaxCount(1)
        viewBinding.recyclerView.adapter = adapter
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentReportDetailBinding {
        return FragmentReportDetailBinding.inflate(inflater, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted. A cancelled pick leaves the previous selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            selectedImages.clear()
            selectedImages.addAll(PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>)
            adapter.notifyDataSetChanged()
        }
    }




    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        viewBinding.tvReason.text = "举报理由  $reportTypeName"
        viewBinding.btnSubmit.setOnClickListener {
            if (reportBean == null) {
                ToastUtils.show("未获取到举报信息")
                return@setOnClickListener
            }
            // With an image, submission waits for the upload, and only the first path is uploaded.
            // The report is sent only from onSuccess, using the uploaded path.
            if (selectedImages.isNotEmpty()) {
                HttpOssManager.uploadFile(
                    requireActivity() as RxAppCompatActivity,
                    parseLocalMedia2(selectedImages)[0],
                    object : SimBaseCallBack<String>() {
                        override fun onSuccess(path: String) {
                            mPresenter?.submitReport(
                                reportBean!!.reportLocation,
                                reportTypeName!!,
                                reportBean!!.tid,
                                reportBean!!.tuid,
                                viewBinding.etContent.text.toString(),
                                path
                            )
                        }
                    }
                )
            } else {
                // Without an image, the report is sent at once with a null image path.
                mPresenter?.submitReport(
                    reportBean!!.reportLocation,
                    reportTypeName!!,
                    reportBean!!.tid,
                    reportBean!!.tuid,
                    viewBinding.etContent.text.toString(),
                    null
                )
            }
        }
    }

    /**
     * Maps each LocalMedia to the path from PictureUtils.getBestPath, keeping selection order.
     */
    private fun parseLocalMedia2(selectionData: ArrayList<LocalMedia>): ArrayList<String> {
        val parsedLocalMedia = ArrayList<String>();
        selectionData.forEach {
            parsedLocalMedia.add(PictureUtils.getBestPath(it))
        }
        return parsedLocalMedia
    }

    /**
     * 检查存储权限 并唤起相册
     */
    private fun checkStoragePermission() {
        // Asks the picker for exactly one image.
        val action: () -> Unit = { PictureUtils.selectImagesByCountFromFragment(this, 1) }
        // Only READ_EXTERNAL_STORAGE is checked. When it is granted, the picker opens without the
        // dialog.
        if (PermissionX.isGranted(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            action()
        } else {
            showPermissionDialog(action)
        }
    }


    /**
     * The dialog is kept in a field so onDestroy can dismiss it.
     */
    private fun showPermissionDialog(action: () -> Unit) {
        dialog = QMUIDialog.MessageDialogBuilder(requireContext())
            .setTitle("权限申请")
            .setMessage("开启手机存储、相机权限后，您才能上传图片进行举报")
            .addAction("取消") { qmuiDialog, i -> this.onCancelPermission(qmuiDialog, i) }
            .addAction("去开启") { qmuiDialog, i -> this.onGrantPermission(action, qmuiDialog, i) }
            .create()
        dialog?.show()
    }

    private fun onCancelPermission(qmuiDialog: QMUIDialog, i: Int) {
        qmuiDialog.dismiss()
    }

    /**
     * "去开启" runs the same picker action as the granted path, then closes the dialog.
     */
    private fun onGrantPermission(action: () -> Unit, qmuiDialog: QMUIDialog, i: Int) {
        action.invoke()
        qmuiDialog.dismiss()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 1 is the success case: it shows the message object as a toast and closes the whole
        // activity.
        if (message.type == 1) {
            ToastUtils.show(message.obj)
            requireActivity().finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a still-open dialog from outliving the fragment.
        dialog?.dismiss()
    }
}
