/*
 * Dialog where the user writes a short invitation text for one event and posts it through
 * EventPresenter. The event id comes from the arguments, and the post button is enabled only while
 * the text is non-empty. A throttled click locks the input and calls postMoment. The presenter
 * answers through updateView: type 1 broadcasts a "moment_update" event on EventBus, shows a toast
 * and closes the dialog, and type 2 unlocks the input for another try.
 */
package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.umeng.pro.EventPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.tubu_friend_post_moment_dialog_layout.*
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus

class PostFriendMomentDialog : BaseDialogFragment<EventPresenter>() {
    private lateinit var eventid: String

    init {
        // The presenter is built in the constructor, so it already exists before any view callback
        // uses it.
        mPresenter = EventPresenter(this)
    }

    companion object {
        fun newInstance(eventid: String): PostFriendMomentDialog {
            val dialog = PostFriendMomentDialog()
            val bundle = Bundle()
            bundle.putString("extra_id", eventid)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tubu_friend_post_moment_dialog_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // If the key is missing, the id is the empty string.
            eventid = it.getString("extra_id", "")
        }
        tvIntro1.text = "根据本次活动主题，输入邀约信息，限27字以内。"
        ViewUtil.hide(tvIntro2)

        etContent.isFocusable = true
        etContent.isFocusableInTouchMode = true
        etContent.requestFocus()

        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Keeps the post button disabled whenever the field is empty.
                btnPost.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        ibClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // 防止重复点击发布
        RxView.clicks(btnPost)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        val content = etContent.text.toString()
                        if (content.isNotEmpty()) {
                            // Both controls stay locked until updateView receives type 1, which
                            // closes the dialog, or type 2, which re-enables them, so a second
                            // post cannot start while one is pending.
                            etContent.isEnabled = false
                            btnPost.isEnabled = false
                            mPresenter?.postMoment(eventid, content)
                        }
                    }

                })
    }

    override fun onResume() {
        super.onResume()
        etContent.postDelayed(object : Runnable {
            override fun run() {
                // The delayed task can run after the dialog has been dismissed; without this check
                // requireActivity would throw once the fragment is detached.
                if (!isAdded || view == null) return
                KeyboardUtil.showSoftKeyboard(requireActivity(), etContent)
            }

        }, 500)

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // 发布成功
            1 -> {
                // Sends an empty payload under the "moment_update" tag so that subscribers
                // registered for that tag can reload.
                EventBus.getDefault().post("", "moment_update")

                ToastUtils.show("已发布")
                dismissAllowingStateLoss()
            }
            // 恢复可编辑
            2 -> {
                etContent.isEnabled = true
                btnPost.isEnabled = true
            }
        }
    }
}
