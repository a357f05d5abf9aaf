/*
 * Shows an evaluation intro screen and sends the user on to the question screen once the
 * evaluation has been reset on the server. onCreate inflates the layout, wires the two clicks,
 * then fires a reset request and an index request, each carrying the stored token. A successful
 * index result fills the title, description and two images; otherwise the views stay as laid out.
 * Starting is gated on a successful reset: an early tap is remembered and replayed when a reset
 * succeeds.
 */
package com.elsanex.toyo.function.evaluation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.elsanex.toyo.R
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class EvaluationHomeActivity : BaseActivity<BasePresenter<*>>() {

    private fun loadEvaluationIndex() {
        LoadingUtils.showLoading(this)
        launch(
            {
                val params = mutableMapOf<String, String>()
                params["token"] = TokenManager.getInstance().token
                execute { getApi().getEvaluationIndex(params) }
            },
            { result ->
                LoadingUtils.hideLoading()
                if (result is Result.Success) {
                    val bean = result.data
                    findViewById<TextView>(R.id.tvFuncTitle).text = bean.item
                    Glide.with(this).load(bean.backgroundImage).into(findViewById<ImageView>(R.id.ivBg))
                    // The 15dp corner radius is converted to pixels for the current screen before
                    // the rounded crop is applied.
                    Glide.with(this).asBitmap().load(bean.image).transform(RoundedCorners(AutoSizeUtils.dp2px(applicationContext, 15f))).into(findViewById<ImageView>(R.id.ivTop))
                    findViewById<TextView>(R.id.tvDesc).text = bean.description
                }
            }
        )
    }

    /**
     * resetOk is set only by the reset result; startPending marks a Start tap still waiting on a
     * reset.
     */
    private var resetOk = false
    private var startPending = false

    private fun onStartClick(view: View) {
        // Before a reset has succeeded, a tap asks for another reset instead of starting, and the
        // tap is replayed if that reset succeeds.
        if (!resetOk) {
            startPending = true
            resetEvaluation()
            return
        }
        EvaluationQuestionActivity.start(this)
        // Finishing removes this screen, so backing out of the questions does not return here.
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun resetEvaluation() {
        launch(
            {
                val params = mutableMapOf<String, String>()
                params["token"] = TokenManager.getInstance().token
                execute { getApi().resetEvaluation(params) }
            },
            { result ->
                resetOk = result is Result.Success<*>
                // The replay sees resetOk as true, so it goes straight to the questions rather
                // than requesting another reset.
                if (resetOk && startPending) onStartClick(findViewById(R.id.tvStart))
                // Cleared on failure too, so after a failed reset the user must tap Start again.
                startPending = false
            }
        )
    }

    override fun initData() {
        resetEvaluation()
        loadEvaluationIndex()
    }

    override fun initView() {
        ImmersionBar.with(this).titleBar(com.netease.yunxin.kit.ordersong.ui.R.id.ivBack).init()
        findViewById<TextView>(R.id.tvStart).setOnClickListener { onStartClick(it) }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EvaluationHomeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_home)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the loading view in case the index request is still pending when the screen
        // closes.
        LoadingUtils.hideLoading()
    }
}
