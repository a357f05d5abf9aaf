/*
 * Screen that shows an exposure image in a web view and gates the exposure action on the current
 * user's face-verification flag. A tap reads the user from UserManager. Verified users get a
 * MatchTypeDialog built from the tid extra. Everyone else gets a confirm dialog that can open
 * IdentifyAuthenticationActivity. onCreate runs initView, then initData, after the base setup.
 */
package com.elsanex.toyo.function.main.squre.view

import android.content.DialogInterface
import android.os.Bundle

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.presenter.ExposurePresenter as MomentExposurePresenter
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog as MatchTypeDialogHelper
import com.elsanex.toyo.function.paycircle.IdentifyAuthenticationActivity

import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.tools.app.WebViewManager

import unnamed.MomentExposureBinding

class MomentExposureActivity : BaseViewBindActivity<MomentExposurePresenter, MomentExposureBinding>() {

    private lateinit var webViewManager: WebViewManager
    /**
     * Read from the launching intent on first access only, and passed on unchanged, null if the
     * extra is absent.
     */
    private val tidLazy: Lazy<String?> = lazy { intent.getStringExtra("tid") }

    override fun initViewBinding(): MomentExposureBinding {
        return MomentExposureBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.titleBar.backView.setOnClickListener {
            onBackClicked()
        }
        viewBinding.titleBar.titleText.text = "动态曝光"
        viewBinding.exposureButton.setOnClickListener {
            onExposureClicked()
        }
        // The manager is configured before loadUrl below is issued.
        webViewManager = WebViewManager(viewBinding.webView).apply {
            enableAdaptive()
            enableJavaScript()
        }
        viewBinding.webView.loadUrl("https://oss.example/dynamic_exposure.png")
    }

    override fun initData() {
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onExposureClicked() {
        // A null user makes the safe-call comparison false, so it is handled like an unverified
        // user.
        val userInfo = UserManager.instance.getUserInfo()
        // Only users who passed face verification may use exposure; others are asked to verify first
        if (userInfo?.isFaceValidate == 1) {
            // The fixed 77 and the possibly null tid go to the dialog's factory.
            val dialog = MatchTypeDialogHelper.newInstance(77, tidLazy.value)
            dialog.show(supportFragmentManager, "ouyu_comment")
        } else {
            showRealNameDialog()
        }
    }

    private fun showRealNameDialog() {
        // Cancel only dismisses. Confirm opens the identity screen with a message to show after
        // verification, then dismisses.
        MaterialAlertDialogBuilder(this, com.elsanex.toyo.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
            .setPositiveButton("前往认证") { di, i -> onRealNameConfirmed(di, i) }
            .setNegativeButton("取消") { di, i -> onRealNameCancelled(di, i) }
            .setTitle("提示")
            .setMessage("动态曝光功能需要实名认证")
            .show()
    }

    private fun onRealNameConfirmed(di: DialogInterface?, i: Int) {
        IdentifyAuthenticationActivity.start(this, "您已完成实名认证，可以进行动态曝光")
        di?.dismiss()
    }

    private fun onRealNameCancelled(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }

    /**
     * super.onCreate completes the base setup before initView reads viewBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }
}
