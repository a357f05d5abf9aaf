/*
 * Runs the second report step. It shows the chosen reason, lets the user pick at most one image
 * and type a description, then submits through ReportPresenter. If an image is selected, it is
 * uploaded first and the upload's result string goes to submitReport; without an image,
 * submitReport gets null for that value. A type-1 message from the presenter shows its payload as
 * a toast and finishes the hosting activity.
 */
package com.elsanex.toyo.report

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
import com.elsanex.toyo.common.FileUploader
import com.elsanex.toyo.databinding.FragmentReportDetailBinding
import com.elsanex.toyo.function.old.trends.adapter.ImageAdapter
import com.elsanex.toyo.utils.PictureHelper
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindFragment
import me.valmetor.base.base.SimBaseCallBack

class ReportDetailFragment : BaseViewBindFragment<ReportPresenter, FragmentReportDetailBinding>() {

    init {
        setMPresenter(ReportPresenter(this))
    }

    private val reportTypeName by lazy {
        arguments?.getString("reportTypeName")
    }

    private val reportInformation by lazy {
        arguments?.getParcelable<ReportBean>("reportInformation")
    }

    /**
     * This single list instance is shared three ways: the adapter displays it, the picker gets it
     * as the current selection, and onActivityResult replaces its contents in place, so
     * notifyDataSetChanged shows the change.
     */
    private val selectedMedia = ArrayList<LocalMedia>()

    private val adapter by lazy {
        ImageAdapter(context, ImageAdapter.OnAddClickListener {
            pickPictures()
        })
    }

    override fun initEventAndData() {
        viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter.setData(selectedMedia)
        // Together with the picker limit of 1 in pickPictures, this keeps the selection to a
        // single image.
        adapter.setSelectMax(1)
        viewBinding.recyclerView.adapter = adapter

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result replaces the selection, whatever the requestCode; other results leave the
        // current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            selectedMedia.clear()
            val images = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            selectedMedia.addAll(images)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.reasonText.text = "举报理由  $reportTypeName"
        viewBinding.submitButton.setOnClickListener(this::onSubmitClick)
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReportDetailBinding {

        return FragmentReportDetailBinding.inflate(inflater, container, false)
    }

    override fun lazyLoadData() {

    }

    private fun pickPictures() {
        PictureHelper.selectPictures(this, selectedMedia, 1)
    }

    /**
     * Each LocalMedia is mapped to a path with PictureHelper.getPath, keeping the order; the
     * caller uses only element 0.
     */
    private fun toPathList(selectList: ArrayList<LocalMedia>): ArrayList<String> {
        val list: ArrayList<String> = ArrayList<String>()
        for (i in selectList.indices) {
            list.add(PictureHelper.getPath(selectList[i]))
        }
        return list
    }


    private fun onSubmitClick(v: View) {
        val information = reportInformation
        // The value is null when the fragment arguments carry no "reportInformation".
        if (information == null) {
            ToastUtils.show("未获取到举报信息")
            return
        }
        if (selectedMedia.isNotEmpty()){
            // Only the first selected image is uploaded.
            val path = toPathList(selectedMedia)[0]
            // 16 is the upload category passed to the uploader for report images
            FileUploader.upload(16, requireActivity() as RxAppCompatActivity , path, object : SimBaseCallBack<String>(){
                override fun onSuccess(str: String) {
                    // The report is sent only from onSuccess, after the upload returns its string.
                    // reportTypeName!! throws if the "reportTypeName" argument is absent.
                    mPresenter?.submitReport(information.reportLocation,reportTypeName!!, information.tid, information.tuid, viewBinding.contentEdit.text.toString(),
                        str)
                }

            }, "report/addReport")
        }else {
            mPresenter?.submitReport(information.reportLocation,reportTypeName!!, information.tid, information.tuid, viewBinding.contentEdit.text.toString(), null)
        }
    }

    override fun updateView(baseMessage: BaseMessage<*>) {
        super.updateView(baseMessage)
        // Type 1 is the message that shows the toast and ends the flow; other types only get the
        // base handling.
        if (baseMessage.type == 1) {
            ToastUtils.show(baseMessage.obj)
            requireActivity().finish()
        }
    }

}
