/*
 * Shows one image, given by URL, inside a WebPageFragment placed in flContainer, with a back
 * button that closes the screen. The companion's start puts the URL in the "extr_url" extra, and
 * initView reads it back once onCreate has set the layout.
 */
package com.elsanex.toyo.common.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter

class SinglePictureActivity : BaseActivity<BasePresenter<*>>() {
    override fun initView() {
        // Throws if the activity is launched without the "extr_url" extra, so callers go through
        // start.
        val imgUrl = intent.getStringExtra("extr_url")!!
        val webFragment = WebPageFragment.newInstance(imgUrl)
        // On recreation the fragment manager restores the earlier fragment into the container, so
        // adding only when it is empty keeps a single fragment.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null)
            supportFragmentManager.beginTransaction().add(R.id.flContainer,webFragment).commit()

        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { onBackClick(it)  }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment)
        initView()
        initData()
    }

    override fun initData() {

    }

    private fun onBackClick(view: View) {
        finish()
    }

    companion object SinglePictureLauncher{
        fun start(activity: Activity,imgUrl: String){
            val intent = Intent(activity, SinglePictureActivity::class.java)
            intent.putExtra("extr_url",imgUrl)
            activity.startActivity(intent)
        }
    }

}
