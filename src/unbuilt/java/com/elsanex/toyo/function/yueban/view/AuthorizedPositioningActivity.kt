package com.elsanex.toyo.function.yueban.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.yueban.presenter.YueBanPresenter
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.view.CircleImageView
import com.umeng.pro.GlideImageLoader

/**
 * 授权定位
 */
class AuthorizedPositioningActivity : BaseActivity<YueBanPresenter>(){
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AuthorizedPositioningActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Built on first use, only when user info is present.
     */
    private val imageLoader by lazy {
        GlideImageLoader()
    }

    init {

        mPresenter = YueBanPresenter(this)


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorized_positioning)
        initView()
        initData()
    }

    override fun initData() {
        val user = UserManager.instance.getUserInfo()
        // Without user info the header keeps the layout defaults.
        if (user != null) {
            imageLoader.load(
                this,
                user.avatar.orEmpty(),
                findViewById<CircleImageView>(R.id.head_image)
            )
            findViewById<TextView>(R.id.tv_user_name).text = user.nickname
            findViewById<TextView>(R.id.tv_age).text = "${user.age}岁"
            // 性别图标
            val iv = findViewById<ImageView>(R.id.iv_sex)
            // Only "1" shows the male icon; any other value, including null, shows the female
            // icon.
            iv.setImageResource(if (user.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
        }
    }

    override fun initView() {

        val toolbar_back:FrameLayout=findViewById(R.id.toolbar_back)
        toolbar_back.setOnClickListener {
            finish()
        }
        val toolbar_title:TextView=findViewById(R.id.toolbar_title)
        toolbar_title.text="徒步定位"

        val switch_open_close:SwitchCompat=findViewById(R.id.switch_open_close)
        // A click listener rather than a checked-change listener, so setting isChecked below never
        // calls toggleAuthorization.
        switch_open_close.setOnClickListener {
            mPresenter?.toggleAuthorization()
        }
        // The initial state comes from the stored authorization, not from the layout.
        switch_open_close.isChecked = UserManager.instance.isLocationAuthorized()
    }
}
