/*
 * Shows a real-name form to users who are not yet face-verified, or a verified notice to those who
 * are, and runs face verification through AuthenticationPresenter and a FaceCertifyClient. On
 * submit, the screen checks the agreement box and that the name and ID are not empty, shows a
 * loading indicator and asks the presenter for certification info. A type-1 message in updateView
 * turns that info into a client request and starts verification, and the verification callback
 * asks the presenter for the result by agreement number. A type-2 message marks the cached user
 * info as face-verified, shows the success tip passed in the launching Intent and closes the
 * screen.
 */
package com.elsanex.toyo.function.paycircle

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
import com.elsanex.toyo.function.paycircle.bean.FaceCertifyInformation
import com.elsanex.toyo.function.webpage.WebPageActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.tools.app.LoadingUtils
import unnamed.ActivityIdentifyAuthenticationBinding
import unnamed.FaceCertifyClient
import com.elsanex.toyo.common.UserManager

private val AUTHENTICATION_AGREEMENT_URL = "http://agreement.example/tface_pivate.html"

/** Collects the real name and ID number and starts face verification. */
class IdentifyAuthenticationActivity : BaseViewBindActivity<AuthenticationPresenter, ActivityIdentifyAuthenticationBinding>() {

    companion object {
        /**
         * Does nothing unless checkLogin passes; identifySuccessTips is the toast shown after a
         * type-2 message and defaults to "认证成功".
         */
        fun start(context: Context, identifySuccessTips: String = "认证成功") {
            if (UserManager.getInstance().checkLogin(context)) {
                val intent = Intent(context, IdentifyAuthenticationActivity::class.java)
                intent.putExtra("identifySuccessTips", identifySuccessTips)
                context.startActivity(intent)
            }
        }
    }

    init {
        mPresenter = AuthenticationPresenter(this)
    }

    /**
     * Built on first use, so buildRequest and startVerify in updateView both work on the same
     * client instance.
     */
    private val clientLazy = lazy { FaceCertifyClient.Builder().build() }
    private val successTipsLazy = lazy { intent.getStringExtra("identifySuccessTips") ?: "认证成功" }

    /**
     * Text is trimmed before the check, so a name or ID of only spaces counts as empty; the name
     * is checked first, so at most one toast shows per submit.
     */
    private fun validateInput(): Boolean {
        if (viewBinding.etName.text.trim().isEmpty()) {
            ToastUtils.show("请输入真实姓名")
            return false
        }
        if (viewBinding.etID.text.trim().isEmpty()) {
            ToastUtils.show("请输入身份证号")
            return false
        }
        return true
    }

    private fun buildAgreementText(): SpannableString {
        val text = "查看《人脸认证服务协议》，勾选即视为同意"
        val spannable = SpannableString(text)
        // Span 2 to 12 is end-exclusive, so it covers characters 2 through 11: the 《 and 》
        // brackets and the agreement title between them, and only that part opens the agreement
        // web page.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebPageActivity.start(this@IdentifyAuthenticationActivity, "人脸认证协议", AUTHENTICATION_AGREEMENT_URL)
            }
        }, 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun getClient(): FaceCertifyClient = clientLazy.value

    private fun getSuccessTips(): String = successTipsLazy.value

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onAgreementToggled(buttonView: CompoundButton, isChecked: Boolean) {
        viewBinding.btnSubmit.setBackgroundResource(
            if (isChecked) R.drawable.bg_round_green else R.drawable.bg_round_gray
        )
    }

    private fun onSubmitClicked(view: View) {
        if (viewBinding.cbAgreement.isChecked) {
            if (validateInput()) {
                LoadingUtils.showLoading(this)
                mPresenter?.getFaceCertifyInfo(viewBinding.etName.text.trim().toString(), viewBinding.etID.text.trim().toString())
            }
        } else {
            ToastUtils.show("请先同意《人脸认证服务协议》")
        }
    }

    override fun initViewBinding(): ActivityIdentifyAuthenticationBinding {
        return ActivityIdentifyAuthenticationBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.titleBar.tvTitle.text = "实名认证"
        viewBinding.titleBar.ivBack.setOnClickListener(::onBackClicked)
        // Missing user info is read as 0, so such users get the verification form rather than the
        // verified notice.
        val faceValidate = UserManager.getInstance().getUserInfo()?.isFaceValidate ?: 0
        if (faceValidate == 1) {
            viewBinding.groupIdentified.visibility = View.VISIBLE
        } else {
            viewBinding.groupIdentify.visibility = View.VISIBLE
            viewBinding.tvAgreement.text = buildAgreementText()
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            viewBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            viewBinding.cbAgreement.setOnCheckedChangeListener { buttonView, isChecked -> onAgreementToggled(buttonView, isChecked) }
            viewBinding.btnSubmit.setOnClickListener(::onSubmitClicked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                // Type 1 is expected to carry FaceCertifyInformation; the unchecked cast throws
                // ClassCastException if obj is another type.
                val faceCertifyInfo = message.obj as FaceCertifyInformation
                val request = getClient().buildRequest(
                    faceCertifyInfo.faceId,
                    faceCertifyInfo.agreementNo,
                    faceCertifyInfo.appId,
                    faceCertifyInfo.version,
                    faceCertifyInfo.nonce,
                    faceCertifyInfo.userId,
                    faceCertifyInfo.sign,
                    faceCertifyInfo.licence
                )
                // Once the face verification flow reports back, ask the server for the result.
                getClient().startVerify(this, request) {
                    mPresenter?.queryCertifyResult(faceCertifyInfo.agreementNo)
                }
            }
            2 -> {
                val userInfo = UserManager.getInstance().getUserInfo()
                // Updates the cached user info so that initView shows the verified notice the next
                // time this screen opens; nothing changes if no user info is cached.
                userInfo?.isFaceValidate = 1
                ToastUtils.show(getSuccessTips())
                finish()
            }
        }
    }
}
