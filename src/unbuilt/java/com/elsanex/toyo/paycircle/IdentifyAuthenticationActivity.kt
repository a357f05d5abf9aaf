/*
 * Runs real-name and face verification. initView shows one of two views depending on whether the
 * cached user is already face-validated; otherwise it wires an agreement checkbox with a clickable
 * link and a submit button. Submitting, once agreed and with both inputs non-blank, sends the
 * trimmed values through PayCirclePresenter. The presenter answers via updateView: type 1 carries
 * FaceCertifyInformation used to launch FaceService, whose callback asks the presenter to verify
 * the order, and type 2 marks the user validated, shows the caller's tip and finishes.
 */
package com.elsanex.toyo.paycircle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.facecertify.FaceService
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.paycircle.bean.FaceCertifyInformation
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.view.LoadingDialog
import unnamed.IdentifyAuthenticationBinding

class IdentifyAuthenticationActivity :
    BaseViewBindActivity<PayCirclePresenter, IdentifyAuthenticationBinding>() {

    init {
        // Assigned in the initializer so the presenter exists before onCreate and any updateView
        // delivery.
        mPresenter = PayCirclePresenter(this)
    }

    private val faceService: FaceService by lazy { FaceService.Builder().build() }

    /**
     * start supplies this tip; a missing extra falls back to the default.
     */
    private val tips by lazy { intent.getStringExtra("identifySuccessTips") ?: "认证成功" }

    override fun initViewBinding(): IdentifyAuthenticationBinding {
        return IdentifyAuthenticationBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // 1. 设置实名认证标题
        viewBinding.k.f.text = "实名认证"
        // 2. 设置点击事件
        viewBinding.k.e.setOnClickListener { onBackClick(it) }
        // Only exactly 1 counts as validated; a missing user or flag is treated as 0.
        if ((UserManager.instance.userInfo?.isFaceValidate ?: 0) == 1) {
            // 人脸已认证
            viewBinding.g.visibility = View.VISIBLE
        } else {
            // 人脸未认证
            viewBinding.h.visibility = View.VISIBLE
            // 设置协议
            viewBinding.l.text = buildAgreementText()
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            viewBinding.l.movementMethod = LinkMovementMethod.getInstance()
            // 监听协议
            viewBinding.d.setOnCheckedChangeListener { button, isChecked -> onAgreementCheckChanged(button, isChecked) }
            // 监听事件
            viewBinding.b.setOnClickListener { onSubmitClick(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> { // 上传实名认证成功，准备启动人脸检测
                val information = message.obj as FaceCertifyInformation
                // The callback passed last sends the same orderNo to verifyFace once FaceService
                // finishes.
                faceService.startFaceVerify(this, faceService.buildVerifyParams(information.appId, information.orderNo, information.nonce, information.sign, information.userId, information.keyLicence, information.version, information.sourceType)) {
                    mPresenter?.verifyFace(information.orderNo)
                }
            }
            2 -> { // 人脸检测成功
                // Updates only the in-memory user, so later checks such as initView's see the face
                // as validated.
                UserManager.instance.userInfo?.isFaceValidate = 1
                ToastUtils.show(tips)
                finish()
            }
        }
    }

    /**
     * 点击返回键
     */
    private fun onBackClick(unit: View) {
        finish()
    }

    private fun buildAgreementText(): SpannableString {
        val spanable = SpannableString("查看《人脸认证服务协议》，勾选即视为同意")
        // The span runs from index 2 to 12 exclusive, covering the agreement title with both of
        // its 《》 brackets; changing the text means recounting.
        spanable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebPageActivity.start(this@IdentifyAuthenticationActivity, "人脸认证协议", "http://www.app.example/tface_pivate.html")
            }
        }, 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanable
    }

    private fun onAgreementCheckChanged(button: CompoundButton, isChecked: Boolean) {
        // Only the background reflects the checkbox; the button stays clickable and onSubmitClick
        // checks isChecked itself.
        viewBinding.b.setBackgroundResource(if (isChecked) R.drawable.bg_round_green else R.drawable.bg_round_gray)
    }

    private fun onSubmitClick(it: View) { // 点击了确认
        if (viewBinding.d.isChecked) { //如果已经勾选了协议
            if (validateInputs()) {
                LoadingDialog.showLoading(this)
                // Trimmed as in validateInputs, so the presenter never receives surrounding
                // whitespace.
                mPresenter?.submitIdentity(viewBinding.f.text.trim().toString(), viewBinding.e.text.trim().toString())
            }
        } else { // 提示未同意协议
            ToastUtils.show("请先同意《人脸认证服务协议》")
        }
    }

    private fun validateInputs(): Boolean {
        // Checks stop at the first blank input, so only one toast appears.
        if (viewBinding.f.text.trim().isEmpty()) {
            ToastUtils.show("请输入真实姓名")
            return false
        }
        if (viewBinding.e.text.trim().isEmpty()) {
            ToastUtils.show("请输入身份证号")
            return false
        }
        return true
    }

     companion object {
         /**
          * Callers may override the success tip, which the tips property reads back.
          */
         fun start(context: Context, identifySuccessTips: String = "认证成功") {
             val intent = Intent(context, IdentifyAuthenticationActivity::class.java)
             intent.putExtra("identifySuccessTips", identifySuccessTips)
             context.startActivity(intent)
         }
     }
}
