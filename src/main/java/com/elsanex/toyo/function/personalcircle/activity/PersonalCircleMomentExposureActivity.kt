/*
 * Explains moment exposure inside a circle, showing an image in a WebView. Its button checks the
 * stored user info. If isFaceValidate is 1, it opens YuebuMatchFilterActivity with this page's
 * tid. Otherwise it shows a dialog leading to identity authentication. onCreate runs initView and
 * then an empty initData.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.content.Intent
import android.os.Bundle

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.main.main.presenter.ExposurePresenter as SquarePresenter
import com.elsanex.toyo.function.paycircle.IdentifyAuthenticationActivity

import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.tools.app.WebViewManager

import unnamed.PersonalCircleMomentExposureBinding

/**
 *@Description:圈子动态曝光介绍页面
 */
class PersonalCircleMomentExposureActivity : BaseViewBindActivity<SquarePresenter, PersonalCircleMomentExposureBinding>(){
    override fun initViewBinding(): PersonalCircleMomentExposureBinding {
        return PersonalCircleMomentExposureBinding.inflate(layoutInflater)
    }
    /**
     * Read lazily from the "tid" extra; it may be null and is forwarded unchanged as extra_id.
     */
    private val tid by lazy { intent.getStringExtra("tid") }
    /**
     * Assigned only in initView, so any use before initView runs would throw.
     */
    private lateinit var webViewManager: WebViewManager
    override fun initView() {
        viewBinding.titleBar.btnBack.setOnClickListener {
            finish()
        }
        viewBinding.titleBar.tvTitle.text = "动态曝光"
        viewBinding.btnExposure.setOnClickListener {
            val userInfo = UserManager.instance.userInfo
            // A null userInfo makes this comparison false, so users without stored info get the
            // authentication dialog.
            if (userInfo?.isFaceValidate == 1){
                startActivity(Intent(this, YuebuMatchFilterActivity::class.java).apply {
                    putExtra("filter_type_name", "曝光筛选")
                    putExtra("extra_id", tid)
                    putExtra("extra_business_type", 66)
                })
            }else{
                showRealNameDialog()
            }
        }

        webViewManager = WebViewManager(viewBinding.webView)
        // Both settings are applied before loadUrl so that they affect this load.
        webViewManager.enableAdaptive()
        webViewManager.enableJavaScript()
        viewBinding.webView.loadUrl("https://oss.circle-app.example/personal_circle_dymnmic_exposure.png")
    }

    private fun showRealNameDialog() {
        // The positive button starts authentication with a message string for that page, then
        // dismisses the dialog. The negative button only dismisses it.
        MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
            .setPositiveButton("前往认证"
            ) { dialog, which ->
                IdentifyAuthenticationActivity.start(this, "您已完成实名认证，可以进行动态曝光")
                dialog?.dismiss()
            }
            .setNegativeButton("取消") { dialog, which ->
                dialog?.dismiss()
            }
            .setTitle("提示")
            .setMessage("动态曝光功能需要实名认证")
            .show()
    }

    /**
     * initView must run first because it creates webViewManager and wires the exposure button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun initData() {

    }
}
