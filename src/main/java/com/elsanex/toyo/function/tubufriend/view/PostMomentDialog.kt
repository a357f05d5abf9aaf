/*
 * Shows a dialog where the user writes and posts a short moment, with two intro texts chosen by a
 * business type passed in through the fragment arguments. The arguments are read in
 * onActivityCreated and forwarded to the presenter before any post can happen. Input changes
 * toggle the post button, and a throttled click disables the inputs and calls the presenter. The
 * presenter's reply arrives in updateView, which either closes the dialog or re-enables the
 * inputs; onResume opens the keyboard on the content field.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.umeng.pro.CommonPresenter2
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.KeyboardUtil
import org.simple.eventbus.EventBus

class PostMomentDialog : BaseDialogFragment<CommonPresenter2>() {

    /**
     * Sent with the text to postMoment; stays 1 when the dialog has no arguments.
     */
    private var typeId = 1
    /**
     * A value of 1 selects the first pair of intro texts and any other value the second; it is
     * also handed to the presenter.
     */
    private var businessType = 1

    /**
     * Created at construction so mPresenter already exists when onActivityCreated uses it.
     */
    init {
        mPresenter = CommonPresenter2(this)
    }


    companion object {
        /**
         * The keys written here must match the ones read in onActivityCreated; building the dialog
         * without this method leaves both fields at 1.
         */
        fun newInstance(typeId: Int, businessType: Int): PostMomentDialog {
            val fragment = PostMomentDialog()
            val bundle = Bundle()
            bundle.putInt("extra_id", typeId)
            bundle.putInt("extra_business_type", businessType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With arguments present but a key missing, getInt yields 0, so a missing business type
        // picks the second intro set.
        arguments?.let {
            businessType = it.getInt("extra_business_type")
            mPresenter?.setBusinessType(businessType)
            typeId = it.getInt("extra_id")
        }
        if (businessType == 1) {
            requireView().findViewById<AppCompatTextView>(R.id.tvIntro1).text = "发布交友动态信息，自我介绍、想认识什么人，限27字以内。"
            requireView().findViewById<AppCompatTextView>(R.id.tvIntro2).text = "提供兴趣交友、职业交友、老乡交友、星座交友等丰富形式，可以根据自身的交友需要，发布交友动态。\n1.兴趣交友动态：说明兴趣爱好，想认识什么兴趣爱好的人。\n2.职业交友动态：说明自己的职业特点，想认识哪些职业的异性朋友。\n3.星座交友动态：说明自己的星座，想认识什么星座的朋友。\n4.老乡交友动态：说明自己的籍贯，想认识什么样的老乡。"
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvIntro1).text = "自我介绍、徒步兴趣爱好、经常去的公园绿道、想认识什么样的徒友，限27字以内。"
            requireView().findViewById<AppCompatTextView>(R.id.tvIntro2).text = "1.介绍自己的徒步兴趣爱好；\n2.自己喜欢的公园绿道；\n3.认识有着共同徒步兴趣爱好的同城小伙伴。"
        }
        // Focus is set here so the delayed keyboard in onResume opens on this field.
        requireView().findViewById<AppCompatEditText>(R.id.etContent).isFocusable = true
        requireView().findViewById<AppCompatEditText>(R.id.etContent).isFocusableInTouchMode = true
        requireView().findViewById<AppCompatEditText>(R.id.etContent).requestFocus()
        requireView().findViewById<AppCompatEditText>(R.id.etContent).addTextChangedListener(
            object : android.text.TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                // The button is enabled only while the field has text, so clearing the field
                // disables it again.
                override fun afterTextChanged(s: Editable) {
                    requireView().findViewById<AppCompatButton>(R.id.btnPost).isEnabled =
                        s.isNotEmpty()
                }
            }
        )
        requireView().findViewById<AppCompatImageButton>(R.id.ibClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Ignore repeated taps on the post button within 1.2 seconds
        RxView.clicks(requireView().findViewById<AppCompatButton>(R.id.btnPost))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe {
                val text =
                    requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString()
                // Repeats the emptiness check at click time, so an empty field never reaches the
                // presenter.
                if (text.isNotEmpty()) {
                    // The field and button stay disabled until updateView gets message type 1,
                    // which closes the dialog, or type 2, which re-enables them.
                    requireView().findViewById<AppCompatEditText>(R.id.etContent).isEnabled =
                        false
                    requireView().findViewById<AppCompatButton>(R.id.btnPost).isEnabled = false
                    mPresenter?.postMoment(typeId, text)
                }
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tubu_friend_post_moment_dialog_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is opened after a 500 ms delay on the field focused in onActivityCreated,
        // unless the dialog is closed by then.
        requireView().findViewById<AppCompatEditText>(R.id.etContent).postDelayed({
            // Skips the keyboard call once the fragment is detached or its view is gone.
            if (!isAdded || view == null) return@postDelayed
            KeyboardUtil.showSoftKeyboard(
                requireActivity(),
                requireView().findViewById<AppCompatEditText>(R.id.etContent)
            )
        }, 500)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any message type other than 1 or 2 causes nothing beyond the base class handling.
        when (message.type) {
            1 -> {
                ToastUtils.show("已发布")
                // Posts an empty string under the tag "moment_update" so subscribers to that tag
                // are notified before the dialog closes.
                EventBus.getDefault().post("", "moment_update")
                dismissAllowingStateLoss()
            }
            2 -> {
                requireView().findViewById<AppCompatEditText>(R.id.etContent).isEnabled = true
                requireView().findViewById<AppCompatButton>(R.id.btnPost).isEnabled = true
            }
        }
    }

    /**
     * Only calls the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
