/*
 * Hosts a CoursePackageListFragment created with no arguments in a single container under a titled
 * header. start opens the screen only when UserManager's checkLogin returns true for the calling
 * activity, passing the title as an extra. onCreate sets the layout before initView, which sets
 * the title, adds the fragment and wires the back button; initData does nothing.
 */
package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.tools.app.FragmentUtils
import com.elsanex.toyo.common.UserManager

class MyCoursePackageActivity : BaseActivity<BasePresenter<*>>() {

    companion object Launcher {
        fun start(activity: Activity, title: String) {
            if (UserManager.get().checkLogin(activity)) {
                val intent = Intent(activity, MyCoursePackageActivity::class.java).apply {
                    putExtra("title", title)
                }
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment)
        initView()
        initData()
    }

    override fun initData() {

    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        // A missing extra gives a null title here instead of throwing.
        tvTitle.text = intent.getStringExtra("title")
        FragmentUtils.add(
            supportFragmentManager,
            CoursePackageListFragment.newInstance(), R.id.flContainer
        )
        val flBack = findViewById<FrameLayout>(R.id.flBack)
        flBack.setOnClickListener(::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        // Unlike the home screen's back button, this routes through onBackPressed rather than
        // finish.
        this.onBackPressed()
    }
}
