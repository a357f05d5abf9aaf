/*
 * Shows the user's paid circles in a PaidCircleFragment under a title taken from the launching
 * Intent, along with a guide image that opens HotCircleActivity. The image URL is fetched once
 * from the server in initData and is loaded only when the result is a success. The image view is
 * made visible when a PaidCircleEmptyEvent arrives on the main thread.
 */
package com.elsanex.toyo.function.paycircle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.FragmentUtils
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import com.umeng.pro.GlideImageLoader
import unnamed.PaidCircleEmptyEvent
import unnamed.PaidCircleFragment
import com.elsanex.toyo.common.UserManager

/** Hosts the user's paid circles and offers access to the HotCircleActivity. */
class MyPaidCircleActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        fun start(activity: Activity, title: String) {
            // Opens the screen only when checkLogin passes; the title is passed as extra_title and
            // ends up in tvTitle.
            if (UserManager.getInstance().checkLogin(activity)) {
                val intent = Intent(activity, MyPaidCircleActivity::class.java)
                intent.putExtra("extra_title", title)
                activity.startActivity(intent)
            }
        }
    }

    private fun loadGuideImage() {
        // The first block runs the request and the second receives its Result; on failure the
        // image is left unloaded and no message is shown.
        launch({
            execute { getApi().getPayCircleImage(LinkedHashMap()) }
        }) { result ->
            if (result is Result.Success) {
                GlideImageLoader().loadImage(this@MyPaidCircleActivity, result.data.url, findViewById(R.id.ivGuide))
            }
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onGuideClicked(view: View) {
        val intent = Intent(this, HotCircleActivity::class.java)
        intent.putExtra("title", "俱乐部")
        startActivity(intent)
    }

    override fun initData() {
        loadGuideImage()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("extra_title")
        FragmentUtils.add(supportFragmentManager, PaidCircleFragment.create(), R.id.flContainer)
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener(::onBackClicked)
        findViewById<ImageView>(R.id.ivGuide).setOnClickListener(::onGuideClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because its findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_my_paid_circle)
        initView()
        initData()
    }

    /**
     * Only makes the guide visible; the picture itself comes from loadGuideImage, so the view can
     * show empty if that request has not succeeded.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    fun onPaidCircleEmptyEvent(event: PaidCircleEmptyEvent) {
        ViewUtil.show(findViewById<ImageView>(R.id.ivGuide))
    }
}
