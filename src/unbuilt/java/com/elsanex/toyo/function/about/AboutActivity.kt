package com.elsanex.toyo.function.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elsanex.toyo.R
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_about.*
import me.valmetor.base.base.BaseModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity

class AboutActivity : BaseSwipeBackActivity<BasePresenter<BaseModel>>() {
    override fun initData() {
    }

    override fun initView() {
        toolbar_title.text = "关于徒遇"

        // Flags 0 is enough since only versionName is read; it is shown as "V" followed by that
        // name.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = packageInfo.versionName

        tvVersionName.text = "当前版本 V$versionName"

        RxView.clicks(findViewById<View>(R.id.toolbar_back)).subscribe {
            onBackPressed()
        }
        RxView.clicks(findViewById<View>(R.id.rlUserAgreement)).subscribe {
            // Each row opens WebPageActivity with its title and address passed as extras under
            // these exact keys.
            val intent = Intent(this@AboutActivity, WebPageActivity::class.java)
            intent.putExtra("extra_title", "用户协议")
            intent.putExtra("extr_url", "http://www.company.example/protocol.html")
            startActivity(intent)
        }
        RxView.clicks(findViewById<View>(R.id.rlPrivacyPolicy)).subscribe {
            val intent = Intent(this@AboutActivity, WebPageActivity::class.java)
            intent.putExtra("extra_title", "隐私政策")
            intent.putExtra("extr_url", "http://www.company.example/pivate.html")
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which reads its views through the synthetic
        // accessors.
        setContentView(R.layout.activity_about)
        initView()
    }
}
