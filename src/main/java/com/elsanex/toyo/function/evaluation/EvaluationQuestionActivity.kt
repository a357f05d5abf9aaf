/*
 * Runs an evaluation one question at a time: it fetches the current question with the saved token
 * and fills the title, four radio options and two images. Next sends the chosen letter with the
 * current question's id and then fetches again, so the server decides which question follows. Prev
 * asks for the previous question and re-checks its stored answer. currentQuestion is the shared
 * state: each successful fetch replaces it, and saving reads its id. The back key and the back
 * icon both open a confirmation dialog before leaving.
 */
package com.elsanex.toyo.function.evaluation

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ktx.immersionBar
import com.elsanex.toyo.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.EvaluationQuestionBean
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.clickDelay
import me.valmetor.base.tools.app.ViewUtil
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class EvaluationQuestionActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still showing.
     */
    private var exitDialog: QMUIDialog? = null
    /**
     * Set only by a successful fetch, and saveEvaluationAnswer reads its id, so a save must come
     * after a fetch.
     */
    private lateinit var currentQuestion: EvaluationQuestionBean


    /**
     * Shows the loading indicator before the request, and the result callback hides it whether or
     * not the call succeeded.
     */
    private fun fetchEvaluationQuestion() {
        LoadingUtils.showLoading(this)
        launch({
            val map = mutableMapOf<String, String>()
            map["token"] = TokenManager.getInstance().getToken()
            execute { api.getEvaluationQuestion(map) }
        }, {
            LoadingUtils.hideLoading()
            // Results other than Success are ignored, which leaves the previous question on
            // screen.
            if (it is Result.Success) {
                currentQuestion = it.data
                // A scored evaluation is finished: show its result instead of a question
                if (currentQuestion.score > 0) {
                    EvaluationResultActivity.start(this, it.data)
                    finish()
                } else {
                    // Prev is hidden on the first question (isFirstQuestion == 1) and shown on
                    // every other question.
                    ViewUtil.showIf(
                        findViewById<TextView>(R.id.tvPrev),
                        it.data.isFirstQuestion != 1
                    )
                    findViewById<TextView>(R.id.tvFuncTitle).setText(it.data.item)
                    // Assumes at least four options: options[0] to options[3] map in order to
                    // buttons A to D.
                    findViewById<RadioButton>(R.id.rbOptionA).setText(it.data.options[0].content)
                    findViewById<RadioButton>(R.id.rbOptionB).setText(it.data.options[1].content)
                    findViewById<RadioButton>(R.id.rbOptionC).setText(it.data.options[2].content)
                    findViewById<RadioButton>(R.id.rbOptionD).setText(it.data.options[3].content)
                    Glide.with(this).load(it.data.backgroundImage)
                        .into(findViewById<ImageView>(R.id.ivBg))
                    // The corner radius is 15 dp converted to pixels for the current screen.
                    Glide.with(this).asBitmap().load(it.data.image)
                        .transform(RoundedCorners(AutoSizeUtils.dp2px(applicationContext, 15F)))
                        .into(findViewById<ImageView>(R.id.ivTop))
                }
            }
        })
    }
    private fun fetchPreviousQuestion() {
        LoadingUtils.showLoading(this)
        launch({
            val map = mutableMapOf<String, String>()
            map["token"] = TokenManager.getInstance().getToken()
            execute { api.getPreviousQuestion(map) }
        }, {
            LoadingUtils.hideLoading()
            if (it is Result.Success) {
                currentQuestion = it.data
                // Clearing first means that an answer outside A to D, or no answer at all, leaves
                // no option checked instead of keeping the earlier selection.
                findViewById<RadioGroup>(R.id.rgQuestion).clearCheck()
                when (it.data.answer) {
                    "A" -> {
                        findViewById<RadioGroup>(R.id.rgQuestion).check(findViewById<RadioButton>(R.id.rbOptionA).id)
                    }

                    "B" -> {
                        findViewById<RadioGroup>(R.id.rgQuestion).check(findViewById<RadioButton>(R.id.rbOptionB).id)
                    }

                    "C" -> {
                        findViewById<RadioGroup>(R.id.rgQuestion).check(findViewById<RadioButton>(R.id.rbOptionC).id)
                    }

                    "D" -> {
                        findViewById<RadioGroup>(R.id.rgQuestion).check(findViewById<RadioButton>(R.id.rbOptionD).id)
                    }
                }
                ViewUtil.showIf(
                    findViewById<TextView>(R.id.tvPrev),
                    it.data.isFirstQuestion != 1
                )
                findViewById<TextView>(R.id.tvFuncTitle).setText(it.data.item)
                findViewById<RadioButton>(R.id.rbOptionA).setText(it.data.options[0].content)
                findViewById<RadioButton>(R.id.rbOptionB).setText(it.data.options[1].content)
                findViewById<RadioButton>(R.id.rbOptionC).setText(it.data.options[2].content)
                findViewById<RadioButton>(R.id.rbOptionD).setText(it.data.options[3].content)
                Glide.with(this).load(it.data.backgroundImage)
                    .into(findViewById<ImageView>(R.id.ivBg))
                Glide.with(this).asBitmap().load(it.data.image)
                    .transform(RoundedCorners(AutoSizeUtils.dp2px(applicationContext, 15F)))
                    .into(findViewById<ImageView>(R.id.ivTop))
            }
        })
    }
    private fun saveEvaluationAnswer() {
        // When nothing is checked, the id is -1, no option matches and the letter falls back to an
        // empty string, although the Next handler blocks that case.
        val checkId = findViewById<RadioGroup>(R.id.rgQuestion).checkedRadioButtonId
        val result = when (findViewById<RadioGroup>(R.id.rgQuestion).findViewById<RadioButton>(checkId)) {
            findViewById<RadioButton>(R.id.rbOptionA) -> "A"
            findViewById<RadioButton>(R.id.rbOptionB) -> "B"
            findViewById<RadioButton>(R.id.rbOptionC) -> "C"
            findViewById<RadioButton>(R.id.rbOptionD) -> "D"
            else -> ""
        }
        // No loading indicator is shown here: on success fetchEvaluationQuestion shows and hides
        // its own, and on failure the else branch hides it.
        launch({
            val map = mutableMapOf<String, String>()
            map["token"] = TokenManager.getInstance().getToken()
            map["id"] = currentQuestion.id
            map["answer"] = result
            execute { api.saveEvaluationAnswer(map) }
        }, {
            if (it is Result.Success) {
                // The selection is cleared before the next question loads, so the old choice does
                // not carry over.
                findViewById<RadioGroup>(R.id.rgQuestion).clearCheck()
                fetchEvaluationQuestion()
            } else {
                LoadingUtils.hideLoading()
            }
        })
    }
    private fun showExitDialog() {
        exitDialog = QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("提示")
            .setMessage("确定结束测评吗？")
            .addAction("取消") { dialog, index ->
                dialog.dismiss()
            }
            .addAction("确认") { dialog, index ->
                EvaluationHomeActivity.start(this)
                // Confirming opens the evaluation home screen and closes this one, while cancel
                // only dismisses the dialog.
                finish()
                dialog.dismiss()
            }
            .create()
        exitDialog?.show()
    }
    companion object {
        /**
         * Passes no extras, because the question is fetched from the server with the stored token.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EvaluationQuestionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_question)
        initView()
        initData()
    }

    override fun initData() {
        fetchEvaluationQuestion()
    }

    override fun initView() {
        // The back icon serves as the title bar for the immersion bar's status-bar spacing.
        immersionBar {
            titleBar(R.id.ivBack)
        }
        findViewById<android.widget.ImageView>(R.id.ivBack).setOnClickListener { showExitDialog() }
        findViewById<TextView>(R.id.tvPrev)
            .clickDelay {
                fetchPreviousQuestion()
            }
        findViewById<TextView>(R.id.tvNext)
            .clickDelay {
                // Next does nothing until an option is checked, since -1 is RadioGroup's value for
                // no selection.
                if (findViewById<RadioGroup>(R.id.rgQuestion).checkedRadioButtonId == -1) {
                    return@clickDelay
                }
                saveEvaluationAnswer()
            }
    }

    /**
     * Overrides the default back handling so that leaving always asks for confirmation.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Dismisses the dialog and the loading indicator so that neither outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        exitDialog?.let {
            it.dismiss()
        }
        LoadingUtils.hideLoading()
    }
}
