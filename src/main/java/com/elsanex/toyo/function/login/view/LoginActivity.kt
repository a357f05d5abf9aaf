/*
 * Hosts the login screen: a ViewPager holding one LoginFragment, plus a button that asks the
 * presenter for SDK login. Two tab views set the pager's current page, and onPageSelected restyles
 * both tabs and the toolbar title for positions 0 and 1. The presenter reports back through
 * updateView, where only type 1 is handled. onCreate inflates the layout before initView and
 * initData, since both reach views through it.
 */
package com.elsanex.toyo.function.login.view

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.LoginPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_login.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.view.ScrollableViewPager

class LoginActivity : BaseSwipeBackActivity<LoginPresenter>() {
    /**
     * Assigned in initView; reading it before then throws an uninitialized-property error.
     */
    private lateinit var mAdapter: AdapterViewPager
    private var title: TextView? = null

    override fun initData() {
        mPresenter = LoginPresenter(this)
        // throttleFirst forwards the first tap on the thread it arrived on, so loginBySDK is
        // called on the main thread. Repeat taps within 1500 ms are dropped.
        RxView.clicks(btn_wx_share).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any) {
                mPresenter?.loginBySDK()
            }
        })
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_back)).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any) {
                onBackPressed()
            }
        })

        // The title view id comes from the base library's R, while iv_back above uses the app's R.
        title = findViewById(me.valmetor.base.R.id.toolbar_title)
        title?.text = "登录"
        val fragments = mutableListOf<BaseFragment<*>>()
        fragments.add(LoginFragment())

        // The adapter gets the single fragment added just above, so the pager has one page.
        mAdapter = AdapterViewPager(supportFragmentManager, fragments)

        viewpager.adapter = mAdapter
        // ViewPager raises any limit below 1 up to 1, so 0 acts as 1.
        viewpager.offscreenPageLimit = 0
        viewpager.setScrollable(false)
        viewpager.currentItem = 0


        // Only onPageSelected does anything; the other two callbacks are required by the interface
        // and left empty.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each branch sets the text color and background of both tabs, so no style from the
            // previous selection stays behind. The selected tab gets white text and the "_1"
            // background.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        title?.text = "注册"
                        tv_select_register.setTextColor(ContextCompat.getColor(rxContext, R.color.white))
                        tv_select_login.setTextColor(ContextCompat.getColor(rxContext, R.color.colorPrimary))
                        tv_select_login.setBackgroundResource(R.drawable.login_shape_stroke_right)
                        tv_select_register.setBackgroundResource(R.drawable.login_shape_stroke_left_1)
                    }
                    1 -> {
                        title?.text = "注册/登录"
                        tv_select_login.setTextColor(ContextCompat.getColor(rxContext, R.color.white))
                        tv_select_register.setTextColor(ContextCompat.getColor(rxContext, R.color.colorPrimary))
                        tv_select_login.setBackgroundResource(R.drawable.login_shape_stroke_right_1)
                        tv_select_register.setBackgroundResource(R.drawable.login_shape_stroke_left)
                    }
                }
            }
        })


        // Tapping the login tab requests page 1, and the register tab below requests page 0.
        RxView.clicks(tv_select_login).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any) {

                viewpager.currentItem = 1
            }
        })

        RxView.clicks(tv_select_register).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any) {
                viewpager.currentItem = 0
            }
        })

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)

        when (message.type) {
            1 -> {
                // On type 1 the profile check runs first (as on LoginFragment), then the screen
                // closes. Other message types are ignored here.
                UserManager.getInstance().isSetPersonInfo(rxContext).also {
                    // The value returned by isSetPersonInfo is not used; also only orders finish
                    // after that call.
                    rxContext.finish()
                }
            }
        }
    }
}
