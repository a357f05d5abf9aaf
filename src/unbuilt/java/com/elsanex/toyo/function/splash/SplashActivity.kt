package com.elsanex.toyo.function.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.utils.AppSdkInitializer
import com.elsanex.toyo.utils.SharedPrefsHelper
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.pro.GeoUtils
import com.umeng.pro.NimInitHelper
import androidx.appcompat.app.AppCompatActivity
import me.jessyan.autosize.internal.CancelAdapt
import me.valmetor.base.tools.app.OtherUtil
import me.valmetor.umeng.d

/**
 * Entry screen. On first launch it shows the privacy dialog; otherwise it initializes the SDKs and
 * goes straight on to MainActivity.
 */
class SplashActivity : AppCompatActivity(), CancelAdapt {
    private var firstStart = false

    /**
     * 创建一个用户隐私提示，因为需要点击事件，所以用这种方法
     */
    private fun buildProtocolText(): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()

        val userProtocol = SpannableString("《用户协议》")
        // The span covers the whole 《用户协议》 string. EXCLUSIVE_EXCLUSIVE stops text appended next to
        // it from becoming part of the link.
        userProtocol.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebPage("用户协议", "http://www.app.example/protocol.html")
            }
        }, 0, userProtocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privateProtol = SpannableString("《隐私政策》")
        privateProtol.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebPage("隐私政策", "http://www.app.example/pivate.html")
            }
        }, 0, privateProtol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The titles in this first sentence are plain text. Only the two spans appended near the
        // end are clickable.
        spannableStringBuilder.append("我们依据有关法律制定了本《隐私政策》、《用户协议》")
            .append("，请您在同意之前充分了解相关条款。\n")
            .append("·为帮助您注册、发布动态、互动交流、报名参加活动、获取徒步轨迹等，我们会收集您的部分必要信息。\n")
            .append("·为提供上述服务，我们可能会收集联络方式、位置等部分敏感信息，您有权拒绝或取消授权。\n")
            .append("·未经您同意，我们不会从第三方获取、共享或提供您的信息。\n")
            .append("·您可以访问、更正、删除您的个人信息，通过帮助与反馈平台，提出相关意见及注销。\n")
            .append("你可阅读")
            .append(userProtocol)
            .append("和")
            .append(privateProtol)
            .append("了解详细规则。如你同意，请点击\"同意\"开始接受我们的服务")
        return spannableStringBuilder
    }

    /**
     * 打开网页
     */
    private fun openWebPage(title: String, url: String) {
        val intent = Intent(this, WebPageActivity::class.java)
        intent.putExtra("extra_title", title)
        intent.putExtra("extr_url", url)
        startActivity(intent)
    }

    private fun initBugly() {
        // 创建Bugly配置
        val strategy: BuglyStrategy = CrashReport.UserStrategy(applicationContext)
        // 设置上报进程
        strategy.setUploadProcess(true)
        // 获取渠道号
        val channelName = OtherUtil.getChannelName(applicationContext)
        // The channel is set only when it is non-empty; otherwise Bugly keeps its own default.
        if (!TextUtils.isEmpty(channelName)) {
            strategy.setAppChannel(channelName)
        }
        //Bugly初始化
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
        //不作为开发设备
        CrashReport.setIsDevelopmentDevice(applicationContext, false)
    }

    /**
     * 初始化sdk
     */
    private fun initSdks() {
        //Toast
        ToastUtils.init(application)
        //Bugly
        initBugly()
        //友盟
        d.a(this.application)
        AppSdkInitializer.init(this.application)
        GeoUtils.init(applicationContext)
        NimInitHelper.initOnce(application)
        // This runs last, so every SDK is initialized before MainActivity starts. It also finishes
        // the splash.
        startMain()
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    }

    /**
     * 用户隐私提示
     */
    private fun showPrivateDialog() {
        MaterialDialog.Builder(this)
            .title("温馨提示")
            .titleGravity(GravityEnum.CENTER)
            .cancelable(false)
            .content(buildProtocolText())
            .negativeText("暂不使用")
            .onNegative(MaterialDialog.SingleButtonCallback { _, _ ->
                finish()
                // Declining finishes and ends the process without initializing any SDK. firstStart
                // stays true, so the dialog shows again on the next launch.
                android.os.Process.killProcess(android.os.Process.myPid())
            })
            .positiveText("同意")
            .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                SharedPrefsHelper.putBoolean("firstStart", false)
                initSdks()
                dialog.dismiss()
            })
            .build()
            .show()

    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // This must follow startActivity to replace the default transition. Calling finish
        // afterwards keeps the splash off the back stack.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this activity is not the task root, it finishes at once. It does not initialize the
        // SDKs or start MainActivity again.
        if (!isTaskRoot) {
            finish()
            return
        }
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置内容延伸进刘海区域
            val layoutParams = window.attributes
            // This applies on API 28 and later only. It lets the window draw into the cutout on
            // the short edges.
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }

        //是否是第一次启动应用
        firstStart = SharedPrefsHelper.getBoolean("firstStart", true)
        if (firstStart) {
            showPrivateDialog()
        } else {
            initSdks()
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are reapplied each time the window regains focus, so fullscreen returns after
        // the system bars have been shown.
        if (hasFocus) {
            //全屏沉浸
            hideSystemUi()
        }
    }

}
