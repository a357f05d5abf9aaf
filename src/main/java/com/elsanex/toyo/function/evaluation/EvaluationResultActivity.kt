/*
 * Shows a finished evaluation passed in through start, and lets the user either save the rendered
 * result card or post it to a circle. Both actions draw clMain into a JPEG on external storage,
 * upload it through UploadService and delete the local file once the upload succeeds. Saving then
 * sends the returned string with the login token to saveEvaluationResult. Posting first fetches
 * the circle list into typeList, and a later TypeListBean event picks the circle whose cid decides
 * between the moment editor and the publish dialog. The loading indicator is shown when each flow
 * starts and hidden when it ends.
 */
package com.elsanex.toyo.function.evaluation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.function.main.main.view.PublishDynamicDialogFragment
import com.elsanex.toyo.function.personalcircle.bean.TypeBean
import com.elsanex.toyo.function.personalcircle.bean.TypeListBean
import com.elsanex.toyo.function.personalcircle.view.ValueSelectPopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.EvaluationQuestionBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.api
import me.valmetor.base.tools.app.BitmapUtil
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.app.clickDelay
import me.valmetor.base.tools.file.FileUtils
import me.valmetor.base.tools.file.SDCardUtils
import me.valmetor.base.view.CircleImageView

import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

import com.umeng.pro.GlideImageLoader
import unnamed.UploadService

class EvaluationResultActivity : BaseActivity<BasePresenter<*>>(){

    /**
     * Set once in initView from the intent extra; every later read uses !! on the assumption that
     * initView has already run.
     */
    private var resultBean: EvaluationQuestionBean? = null
    private val avatarLoader by lazy { GlideImageLoader() }
    /**
     * Shared between getSelectCircleList, which refills it from the server, and getSelectCircle,
     * which looks up the chosen circle's id in it.
     */
    private val typeList = mutableListOf<TypeBean>()
    companion object{
        // The bean is stored under "resultBean" and read back with getSerializableExtra in
        // initView, so both keys must stay equal.
        fun start(activity: Activity, resultBean: EvaluationQuestionBean) {
            activity.startActivity(
                Intent(activity, EvaluationResultActivity::class.java).apply {
                    putExtra("resultBean", resultBean)
                }
            )
        }
    }

    /**
     * initView must run after setContentView, because it calls findViewById on the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_result)
        initView()
        initData()
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.ivBack).init()
        // The cast to a non-null type throws if the activity was started without the "resultBean"
        // extra, so it must be opened through start.
        resultBean = intent.getSerializableExtra("resultBean") as EvaluationQuestionBean
        avatarLoader.load(rxContext,resultBean!!.avatar,findViewById<CircleImageView>(R.id.civAvatar))
        Glide.with(this).load(resultBean!!.backgroundImage).into(findViewById<ImageView>(R.id.ivBg))
        Glide.with(this).load(resultBean!!.image).into(findViewById<ImageView>(R.id.ivTop))
        findViewById<TextView>(R.id.tvResult).text = resultBean!!.description
        // Builds the score label by concatenation; a score of 85 gives "总分：85分".
        findViewById<TextView>(R.id.tvScore).text = "总分：" + resultBean!!.score + "分"
        findViewById<TextView>(R.id.tvUsername).text = resultBean!!.username

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // Only fetches the circle list; the image is not rendered until a circle has been chosen
        // and postMoment runs.
        findViewById<TextView>(R.id.tvPost).clickDelay {
            getSelectCircleList()
        }
        findViewById<TextView>(R.id.tvSave).clickDelay {
            LoadingUtils.showLoading(this)
            // Both buttons stay hidden until either the failure branch in uploadEvaluationImage or
            // saveEvaluationResult's result shows them again.
            ViewUtil.hide(findViewById(R.id.tvSave))
            ViewUtil.hide(findViewById(R.id.tvPost))
            lifecycleScope.launch {
                // The millisecond timestamp gives each render its own file name; for example, 123
                // gives evaluation_123.jpg under the toyo folder.
                val path = "${SDCardUtils.getSdCardPath()}/toyo/evaluation_${System.currentTimeMillis()}.jpg"
                // Render the result card into a bitmap on the main thread, where its views live,
                // and save it to the path. The bitmap takes clMain's laid-out size, so the card
                // must already be measured; Bitmap.createBitmap rejects a zero width or height.
                val bitmap = Bitmap.createBitmap(
                    findViewById<ConstraintLayout>(R.id.clMain).width,
                    findViewById<ConstraintLayout>(R.id.clMain).height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                findViewById<ConstraintLayout>(R.id.clMain).draw(canvas)
                // Only the file write moves to the IO dispatcher; the launch then resumes on the
                // main thread before starting the upload.
                withContext(Dispatchers.IO) {
                    BitmapUtil.saveBitmap(bitmap, path)
                }
                uploadEvaluationImage(path)
            }
        }

    }

    override fun initData() {
    }

    /**
     * The loading indicator shown here is hidden in onResult whatever the result is, but only a
     * Result.Success builds the list and opens the popup.
     */
    private fun getSelectCircleList() {
        LoadingUtils.showLoading(this)
        launch(
            block = {
                execute {
                    api.getSelectCircleList(mutableMapOf())
                }
            },
            onResult = { result ->
                LoadingUtils.hideLoading()
                if (result is Result.Success) {
                    // Clearing first means repeated taps replace the entries instead of adding
                    // duplicates.
                    typeList.clear()
                    result.data.forEach {
                        typeList.add(
                            TypeBean(
                                it.title,
                                it.cid,
                                false
                            )
                        )
                    }
                    ValueSelectPopup(this, typeList, true, "发布动态").showPopupWindow()
                }
            }
        )
    }

    /**
     * Sends the uploaded image string with the current token. Whether it succeeds or fails, it
     * ends the save flow by hiding the loading indicator and showing both buttons again; the toast
     * appears only on success.
     */
    private fun saveEvaluationResult(image: String) {
        launch(
            block = {
                val map = mutableMapOf<String, String>()
                map["token"] = TokenManager.getInstance().token
                map["image"] = image
                execute {
                    api.saveEvaluationResult(map)
                }
            },
            onResult = { result ->
                LoadingUtils.hideLoading()
                ViewUtil.show(findViewById(R.id.tvSave))
                ViewUtil.show(findViewById(R.id.tvPost))
                if (result is Result.Success) {
                    ToastUtils.show("保存成功")
                }
            }
        )
    }

    /**
     * The local file is deleted only in onSuccess, just before the returned string goes to
     * saveEvaluationResult; onFail ends the flow itself, because saveEvaluationResult will never
     * run.
     */
    private fun uploadEvaluationImage(image: String) {
        UploadService.instance.upload(
            16,
            rxContext,
            image,
            object : SimBaseCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    FileUtils.deleteFile(image)
                    saveEvaluationResult(result)
                }
                override fun onFail() {
                    LoadingUtils.hideLoading()
                    ViewUtil.show(findViewById(R.id.tvSave))
                    ViewUtil.show(findViewById(R.id.tvPost))
                }
            },
            "Evaluation/saveEvaluationResult",
            false
        )
    }


    /**
     * Runs on the main thread because it shows the loading indicator and goes on to read views in
     * postMoment.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    fun getSelectCircle(bean: TypeListBean) {
        LoadingUtils.showLoading(this)
        val type = mutableListOf<TypeBean>()
        typeList.forEach {
            // Matches by name against the first selected entry. If several entries share that
            // name, type[0] takes the first of them.
            if (it.name == bean.typeList[0]) {
                type.add(it)
            }

        }

        // Expects at least one match, otherwise type[0] throws. For example, with typeList holding
        // ("A","0") and ("B","7") and "B" selected, this calls postMoment("7").
        postMoment(type[0].type_id)
    }

    /**
     * Renders the card again at the moment of posting, not reusing any file from a save, and then
     * uploads it through uploadFile, which is bound to lifecycleScope.
     */
    fun postMoment(cid: String) {
        lifecycleScope.launch {
            val path = "${SDCardUtils.getSdCardPath()}/toyo/evaluation_${System.currentTimeMillis()}.jpg"
            // Render the result card into a bitmap on the main thread and save it to the path
            val bitmap = Bitmap.createBitmap(
                findViewById<ConstraintLayout>(R.id.clMain).width,
                findViewById<ConstraintLayout>(R.id.clMain).height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            findViewById<ConstraintLayout>(R.id.clMain).draw(canvas)
            withContext(Dispatchers.IO) {
                BitmapUtil.saveBitmap(bitmap, path)
            }
            UploadService.instance.uploadFile(
                16,
                this@EvaluationResultActivity.lifecycleScope,
                path,
                object : SimBaseCallBack<String>() {
                    // On failure the loading indicator is hidden and the message from the callback
                    // is shown as a toast.
                    override fun onFail(result: String) {
                        super.onFail(result)
                        LoadingUtils.hideLoading()
                        ToastUtils.show(result)
                    }

                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        LoadingUtils.hideLoading()
                        // The local JPEG is deleted once it has been uploaded; from here on, only
                        // the returned string is handed to the next screen.
                        FileUtils.deleteFile(path)
                        // cid "0" opens the moment editor, any other circle uses the publish dialog
                        if (cid == "0") {
                            startActivity(
                                Intent(this@EvaluationResultActivity, PostMomentActivity::class.java)
                                    .apply {
                                        putExtra("extra_event_type", 1)
                                        putExtra("extra_event_url", result)
                                        putExtra("businessType", 0)
                                    }
                            )
                        } else {
                            PublishDynamicDialogFragment.newInstance(
                                cid,
                                result
                            ).show(
                                supportFragmentManager,
                                "PublishDynamicDialogFragment"
                            )
                        }
                    }
                }
            )
        }
    }
    /**
     * Both the system back action and the back icon come here, so leaving this screen always opens
     * EvaluationHomeActivity before this activity finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EvaluationHomeActivity.start(
            this@EvaluationResultActivity
        )
        finish()
    }

    /**
     * Hides any indicator that a flow still in progress left visible, so it does not outlive the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingUtils.hideLoading()
    }

}
