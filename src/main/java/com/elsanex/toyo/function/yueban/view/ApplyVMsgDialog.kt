/*
 * Collects a text message and submits it through YuebanPresenter. The submit button is enabled
 * only while the field has text. A throttled click locks the field and the button, then sends the
 * text to the presenter. updateView closes the dialog with a toast on type 1 and unlocks the
 * inputs on type 2. titleText comes from setTitleText and is read both in onViewCreated and at
 * each click, so it should be set before the view is created.
 */
package com.elsanex.toyo.function.yueban.view

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.umeng.pro.YuebanPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.yueban_apply_v_msg_dialog_layout.*
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.KeyboardUtil
import java.util.concurrent.TimeUnit

class ApplyVMsgDialog : BaseDialogFragment<YuebanPresenter>() {

    init {
        mPresenter = YuebanPresenter(this)
    }

    /**
     * Empty by default, which keeps the layout's title and hint and makes submit call
     * getCommentList.
     */
    private var titleText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.yueban_apply_v_msg_dialog_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Posted 500 ms later; runs on every resume, so the keyboard reopens whenever the dialog
        // resumes. A dialog closed before then opens none.
        etContent.postDelayed({
            activity?.let { KeyboardUtil.showSoftKeyboard(it, etContent) }
        }, 500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field is made focusable and given focus before onResume asks for the soft keyboard
        // on it.
        etContent.isFocusable = true
        etContent.isFocusableInTouchMode = true
        etContent.requestFocus()
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // This runs only after an edit, so before the first keystroke the button keeps
                // whatever enabled state the layout gives it.
                btnSubmit.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(
                    s: CharSequence, start: Int,
                    count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence, start: Int,
                    before: Int, count: Int
            ) {
            }
        })
        ibClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // throttleFirst passes the first click and drops any further clicks in the next 1200 ms,
        // so a quick double tap sends a single request.
        RxView.clicks(btnSubmit)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any> {
                    val msg = etContent.text.toString()
                    if (msg.isNotEmpty()) {
                        // Both controls stay disabled until updateView receives type 2, which
                        // unlocks them, or type 1, which closes the dialog.
                        etContent.isEnabled = false
                        btnSubmit.isEnabled = false
                        // titleText is read at click time: non-empty sends applyV, empty sends
                        // getCommentList.
                        if (!TextUtils.isEmpty(titleText)) {
                            mPresenter?.applyV(msg)
                        } else {
                            mPresenter?.getCommentList(msg)
                        }
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
        // Title and hint change only if titleText was set before this point; a later setTitleText
        // changes only which call submit makes.
        if (!TextUtils.isEmpty(titleText)) {
            title.text = titleText
            etContent.hint = "输入私信信息"
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Types other than 1 and 2 get only the superclass handling.
        when (message.type) {
            1 -> {
                ToastUtils.show("您的申请已提交")
                dismissAllowingStateLoss()
            }
            2 -> {
                etContent.isEnabled = true
                btnSubmit.isEnabled = true
            }

        }
    }

    fun setTitleText(titleText: String) {
        this.titleText = titleText
    }

    companion object {
        fun create(): ApplyVMsgDialog {
            return ApplyVMsgDialog()
        }
    }

}
