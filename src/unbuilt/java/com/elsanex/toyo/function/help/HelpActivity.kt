package com.elsanex.toyo.function.help

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.PermissionX
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.DeviceInfoUtils
import com.elsanex.toyo.utils.ImagePickerUtils
import com.qmuiteam.qmui.widget.dialog.b
import com.zhouyou.http.EasyHttp
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_help.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.AppUtils
import me.valmetor.base.tools.json.EmptyUtils
import unnamed.ErrorReporter
import com.elsanex.toyo.common.UserManager
import com.jakewharton.rxbinding2.view.RxView

class HelpActivity : BaseActivity<BasePresenter<*>?>() {
    private var businessType: String = "8"
    private var eventId: String = ""
    private var dialog: b? = null
    private var imagePath: String? = null
    override fun initData() {}

    override fun initView() {
        // Missing extras fall back to the same defaults as the fields: type "8" and no event id.
        businessType = intent.getStringExtra("businessType") ?: "8"
        eventId = intent.getStringExtra("eventId") ?: ""
        RxView.clicks(findViewById<View>(R.id.ll_back)).subscribe {
            onBackPressed()
        }
        ll_image.visibility = View.VISIBLE
        findViewById<TextView>(me.valmetor.base.R.id.tvTitle).text = "咨询与反馈"
        RxView.clicks(btnCommit).compose(bindToLifecycle()).subscribe {
            if (!EmptyUtils.isEmpty(edit_content.text.toString())) {
                if (EmptyUtils.isNotEmpty(imagePath)) {
                    // Upload the picked image first; its result is sent along as "img"
                    ErrorReporter.uploadImage(
                        16,
                        rxContext,
                        imagePath!!,
                        SubmitSuccessCallback(this),
                        "error/setError"
                    )
                } else {
                    // An empty string is still non-null, so "img" is sent empty here; only null
                    // leaves it out.
                    submitFeedback("")
                }
            } else {
                ToastUtils.show("请输入反馈内容")
            }
        }
        // Taps within 1.5 s of the last accepted one are ignored, so one burst of taps opens the
        // picker once.
        RxView.clicks(findViewById<View>(R.id.tv_add_image_1)).compose(bindToLifecycle())
            .throttleFirst(1500L, TimeUnit.MILLISECONDS)
            .subscribe {
                if (PermissionX.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    ImagePickerUtils.selectImage(rxContext, 1)
                } else {
                    showPermissionDialog()
                }
            }
        RxView.clicks(iv_report_img)
            .throttleFirst(1500L, TimeUnit.MILLISECONDS)
            .subscribe {
                MaterialDialog.Builder(rxContext)
                    .title("删除提醒")
                    .content("确定删除该图片吗？")
                    .negativeText("取消")
                    .positiveColorRes(R.color.colorPrimary)
                    .negativeColorRes(R.color.colorPrimary)
                    .onNegative { dialog, which ->
                        dialog.dismiss()
                    }
                    .onPositive { dialog, which ->
                        imagePath = null
                        // imagePath is already null, so the next submit skips the upload.
                        iv_report_img.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                        // INVISIBLE, not GONE, keeps the image's space in the layout.
                        iv_report_img.visibility = View.INVISIBLE
                    }
                    .t("确定")
                    .a()
                    .show()
            }
    }

    private fun submitFeedback(img: String?) {
        // When the user is not logged in, nothing is sent and no message is shown.
        if (UserManager.getInstance().isLogin) {
            val params = hashMapOf<String, String>()
            val version =
                "(APP版本：${AppUtils.getAppVersionName()}|手机型号：${Build.MANUFACTURER} ${DeviceInfoUtils.phoneModel()}|Android版本：${Build.VERSION.RELEASE})"
            // Device details are appended to the typed text inside the same "error" field, as
            // text(APP版本：…|手机型号：maker model|Android版本：release).
            params["error"] = edit_content.text.toString() + version
            params["uid"] = UserManager.getInstance().uid
            params["error_type"] = businessType
            // event_id goes out only for business type "3"; for other types a passed eventId is
            // dropped.
            if (businessType == "3") {
                params["event_id"] = eventId
            }
            params["did"] = "001"
            img?.let {
                params["img"] = it
            }
            EasyHttp.post("error/setError")
                .params(EasyHttpUtils.getParamsFromMap(params))
                .execute(object : EasyCallBack<String>() {
                    override fun onSuccess(t: String) {
                        super.onSuccess(t)
                        ToastUtils.show("已提交")
                        // The screen closes only after the server reports success.
                        onBackPressed()
                    }
                })
        }
    }

    private fun showPermissionDialog() {
        dialog = b.d(this)
            .u("权限申请")
            .B("开启手机存储、相机权限后，您才能添加图片进行咨询或反馈。")
            .c("取消") { dialog, index ->
                dialog.dismiss()
            }
            .c("去开启") { dialog, index ->
                ImagePickerUtils.selectImage(rxContext, 1)
                dialog.dismiss()
            }
            .f()
        dialog?.show()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are not forwarded, leaving any earlier image in place.
        if (resultCode == Activity.RESULT_OK) {
            ImagePickerUtils.handleResult(requestCode, resultCode, data, object :
                SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                override fun onSuccess(t: BaseMessage<List<LocalMedia>>) {
                    super.onSuccess(t)
                    (t.obj as ArrayList<LocalMedia>).let {
                        // Only the first item is used, matching the limit of 1 passed to
                        // selectImage; an empty list changes nothing.
                        if (it.size > 0) {
                            imagePath = ImagePickerUtils.getPath(it[0])
                            iv_report_img.visibility = View.VISIBLE
                            Glide.with(rxContext)
                                .load(imagePath)
                                .into(iv_report_img)
                        }
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        // initView touches views, so it must run after setContentView.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the permission dialog if it is still open so it does not outlive the activity.
        dialog?.dismiss()
    }

    companion object {
        fun start(activity: Activity, businessType: String, eventId: String = "") {
            val intent = Intent(activity, HelpActivity::class.java)
            intent.putExtra("businessType", businessType)
            intent.putExtra("eventId", eventId)
            activity.startActivity(intent)
        }
    }

    class SubmitSuccessCallback(private val activity: HelpActivity) :
        SimBaseCallBack<String>() {
        override fun onSuccess(t: String) {
            super.onSuccess(t)
            // The upload's response string becomes the "img" value of the feedback request.
            activity.submitFeedback(t)
        }
    }
}
