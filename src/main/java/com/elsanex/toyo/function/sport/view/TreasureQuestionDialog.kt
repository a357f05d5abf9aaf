/*
 * Shows one treasure-hunt question with three options as a dialog, records the option the user
 * taps, and sends it through SportPresenter when Confirm is pressed. The arguments Bundle supplies
 * the event id and the question. onViewCreated reads them first, then initView starts the
 * background image load and wires the option and Confirm clicks. The shared field `answer` links
 * the option clicks to the Confirm handler. When updateView receives a type 1 message carrying the
 * answer result, the dialog shows a toast, posts EventBus events and dismisses itself.
 */
package com.elsanex.toyo.function.sport.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.sport.bean.TreasureHuntAnswerResult
import com.elsanex.toyo.function.sport.bean.TreasureHuntQuestion
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus

class TreasureQuestionDialog : BaseDialogFragment<SportPresenter>() {

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle) = TreasureQuestionDialog().apply {
            this.arguments = arguments
        }
    }

    init {
        // The presenter is created at construction, so it exists before any Confirm click calls
        // treasureHuntAnswer.
        mPresenter = SportPresenter(this)
    }

    /**
     * These are set only in initVar; if arguments is null they stay uninitialized and initView
     * throws UninitializedPropertyAccessException on first access.
     */
    private lateinit var eventId: String
    private lateinit var question: TreasureHuntQuestion

    private fun initVar() {
        arguments?.let {
            eventId = it.getString("eventId")!!
            question = it.getParcelable("question")!!
        }
    }

    /**
     * Holds "A", "B" or "C". It stays null until an option is tapped, and Confirm does nothing
     * while it is null.
     */
    private var answer: String? = null

    private fun initView() {
        // Glide.with(this) ties the request to this fragment's lifecycle. onLoadCleared does
        // nothing, so the background that was set is not removed.
        Glide.with(this).load(question.img).into(object : CustomTarget<Drawable>() {
            override fun onLoadCleared(drawable: Drawable?) {

            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The question is still shown when the image fails, so the dialog stays usable
                // without its background.
                showQuestion()
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llMain).background = resource
                showQuestion()
            }

            // The question text and options are filled in, and llMain shown, only after the
            // background image loads or fails to load.
            private fun showQuestion() {
                requireView().findViewById<AppCompatTextView>(R.id.tvQuestion).run {
                    text = question.title
                    // long questions get a smaller font
                    if (question.title!!.length > 28) {
                        textSize = 12f
                    }
                }
                requireView().findViewById<AppCompatTextView>(R.id.tvChoice1).text =
                    question.optionA
                requireView().findViewById<AppCompatTextView>(R.id.tvChoice2).text =
                    question.optionB
                requireView().findViewById<AppCompatTextView>(R.id.tvChoice3).text =
                    question.optionC
                ViewUtil.show(requireView().findViewById<LinearLayoutCompat>(R.id.llMain))
            }
        })

        // Each option handler disables the tapped option and re-enables the other two, and shows
        // only the tapped option's marker image. For example, tapping A and then B leaves answer
        // "B", tvChoice1 enabled, tvChoice2 disabled and only ivChoice2 visible.
        requireView().findViewById<AppCompatTextView>(R.id.tvChoice1).setOnClickListener {
            answer = "A"
            requireView().findViewById<TextView>(R.id.tvChoice1).isEnabled = false
            requireView().findViewById<TextView>(R.id.tvChoice2).isEnabled = true
            requireView().findViewById<TextView>(R.id.tvChoice3).isEnabled = true
            ViewUtil.show(requireView().findViewById<AppCompatImageView>(R.id.ivChoice1))
            ViewUtil.hide(requireView().findViewById<AppCompatImageView>(R.id.ivChoice2))
            ViewUtil.hide(requireView().findViewById<AppCompatImageView>(R.id.ivChoice3))
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvChoice2).setOnClickListener {
            answer = "B"
            requireView().findViewById<TextView>(R.id.tvChoice1).isEnabled = true
            requireView().findViewById<TextView>(R.id.tvChoice2).isEnabled = false
            requireView().findViewById<TextView>(R.id.tvChoice3).isEnabled = true
            ViewUtil.show(requireView().findViewById<AppCompatImageView>(R.id.ivChoice2))
            ViewUtil.hide(requireView().findViewById<AppCompatImageView>(R.id.ivChoice1))
            ViewUtil.hide(requireView().findViewById<AppCompatImageView>(R.id.ivChoice3))
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvChoice3).setOnClickListener {
            answer = "C"
            requireView().findViewById<TextView>(R.id.tvChoice1).isEnabled = true
            requireView().findViewById<TextView>(R.id.tvChoice2).isEnabled = true
            requireView().findViewById<TextView>(R.id.tvChoice3).isEnabled = false
            ViewUtil.show(requireView().findViewById<AppCompatImageView>(R.id.ivChoice3))
            ViewUtil.hide(requireView().findViewById<AppCompatImageView>(R.id.ivChoice1))
            ViewUtil.hide(requireView().findViewById<AppCompatImageView>(R.id.ivChoice2))
        }

        RxView.clicks(requireView().findViewById<AppCompatButton>(R.id.btnConfirm))
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                answer?.let {
                    mPresenter?.treasureHuntAnswer(eventId, it)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.treasure_question_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order is required because initView reads question and eventId.
        initVar()
        initView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Only type 1 is acted on; every other type is ignored.
        when (message.type) {
            1 -> {
                val result = message.obj as TreasureHuntAnswerResult
                // A result of 0 counts as wrong. Any other value counts as correct, and the result
                // image is posted under the tag "treasure_hunt_show_answer_result".
                if (result.result == 0) {
                    ToastUtils.show("抱歉，回答错误，欢迎下次再来~")
                } else {
                    ToastUtils.show("回答正确")
                    EventBus.getDefault().post(result.img, "treasure_hunt_show_answer_result")
                }
                // "update_act_data" is posted on both outcomes with an empty payload.
                // dismissAllowingStateLoss then closes the dialog even if the fragment state has
                // already been saved.
                EventBus.getDefault().post("", "update_act_data")
                dismissAllowingStateLoss()
            }

            else -> {}
        }
    }


}
