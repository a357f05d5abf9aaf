package com.elsanex.toyo.function.about

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.utils.CacheCleaner
import com.umeng.pro.pf1
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_setting.*
import me.valmetor.base.base.BaseSwipeBackActivity
import org.simple.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 设置
 */
class SettingActivity : BaseSwipeBackActivity<pf1>() {
    override fun initData() {
        // Every row here takes the first tap and ignores further taps for 1500 ms, so taps at 0
        // and 400 ms run the action once.
        RxView.clicks(tv_setting)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe {
                tv_setting.setVisibility(View.GONE)
                UserManager.getInstance().loginOut()
                EventBus.getDefault().post("", "send_login")
                // show() rereads the login state after loginOut and sets both rows to match.
                show()
                cleanCache()
                finish()
            }
        RxView.clicks(tv_help)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe{
                // A null presenter makes these taps do nothing; it is assigned in initView, which
                // onCreate runs before initData.
                mPresenter?.i()
            }
        RxView.clicks(tv_record)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe {
                mPresenter?.j()
            }
        RxView.clicks(tv_black)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe {
                mPresenter?.h()
            }
        RxView.clicks(tv_about)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe{
                mPresenter?.g()
            }
        RxView.clicks(rlCleanCache)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe {
                cleanCache()
                ToastUtils.show("清理完成")
            }
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.toolbar_back)).subscribe {
            onBackPressed()//返回
        }
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = "设置"

        tvCacheSize.text = CacheCleaner.getFormattedCacheSize()

        mPresenter = pf1(this)

        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        initData()
    }


    private fun cleanCache() {
        CacheCleaner.clearCacheDirs()
        // The size is read again after clearing so the label matches the cleared state.
        tvCacheSize.text = CacheCleaner.getFormattedCacheSize()
    }

    private fun show(){
        // tv_setting and tv_black are shown only while logged in.
        if (UserManager.getInstance().isLogin()){
            tv_setting.setVisibility(View.VISIBLE)
            tv_black.setVisibility(View.VISIBLE)
        }else{
            tv_setting.setVisibility(View.GONE)
            tv_black.setVisibility(View.GONE)
        }
    }

}
