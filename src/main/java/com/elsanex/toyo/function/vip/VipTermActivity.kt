/*
 * Shows the details of one VIP term, read from a SingleVipBean that start() passes as a Parcelable
 * extra. initView fills in the current user's avatar and nickname from UserManager and three text
 * lines whose values are colored with colorPrimary. It also loads an optional icon and banner. The
 * renew button opens SingleVipPayActivity through a result launcher. On RESULT_OK the launcher
 * posts a UserStateEvent, clears the stored user and closes this screen.
 */
package com.elsanex.toyo.function.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.bean.SingleVipBean
import me.valmetor.base.view.CircleImageView
import org.simple.eventbus.EventBus
import com.umeng.pro.GlideImageLoader
import com.elsanex.toyo.common.UserManager
import unnamed.UserStateEvent

class VipTermActivity : BaseActivity<BasePresenter<*>>() {
    private val imageLoader by lazy { GlideImageLoader() }
    /**
     * Registered at the end of initView, during onCreate, and launched only from the renew click.
     * By the time of any click it is already initialized.
     */
    private lateinit var startActivityLauncher: ActivityResultLauncher<Intent>

    companion object {
        // The extra key "singleVipBean" must match the key initView reads back.
        fun start(context: Context, singleVipBean: SingleVipBean) {
            val intent = Intent(context, VipTermActivity::class.java)
            intent.putExtra("singleVipBean", singleVipBean)
            context.startActivity(intent)
        }
    }



    override fun initView() {
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "VIP服务期"
        // The !! throws if the activity was started without the bean extra.
        val bean = intent.getParcelableExtra<SingleVipBean>("singleVipBean")!!
        // If there is no user info, an empty string is passed as the avatar address.
        imageLoader.loadAvatar(this, UserManager.getInstance().getUserInfo()?.avatar ?: "", findViewById<CircleImageView>(
            R.id.imageHead
        ))
        findViewById<TextView>(R.id.name).text = UserManager.getInstance().getUserInfo()?.nickname
        val duration = SpannableString("购买服务期限：\n${bean.vipTime}")
        // Index 7 is just past the full-width colon of the label, so the color covers the line
        // break and the vipTime value.
        duration.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), 7, duration.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.duration).text = duration
        val countDown = SpannableString("服务倒计时天数：${bean.vipLasttime}天")
        // Index 8 skips the eight-character label, so the day count and the trailing 天 are
        // colored.
        countDown.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), 8, countDown.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.count_down).text = countDown
        val remainTime = SpannableString("剩余曝光服务次数：${bean.vipNum}")
        // Index 9 skips the nine-character label, so only vipNum is colored.
        remainTime.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), 9, remainTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.remain_time).text = remainTime
        findViewById<Button>(R.id.renew).setOnClickListener {
            val intent = SingleVipPayActivity.createIntent(this, bean.vipOtherInformation.priceList)
            // createIntent may return null for the given price list. In that case the click does
            // nothing.
            if (intent == null) {
                return@setOnClickListener
            }
            startActivityLauncher.launch(intent)
        }
        // The icon and banner are requested only for non-empty addresses. Otherwise the views keep
        // whatever the layout gives them.
        if (bean.vipIcon.isNotEmpty()) {
            imageLoader.loadImage(this, bean.vipIcon, findViewById<ImageView>(R.id.iconVip))
        }

        if (bean.vipBanner.isNotEmpty()) {
            imageLoader.loadImage(this, bean.vipBanner, findViewById<ImageView>(R.id.main_image))
        }
        startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // After a successful payment, the event is posted first, then the cached user is
                // cleared, and the screen closes.
                EventBus.getDefault().post(UserStateEvent())
                UserManager.getInstance().clearUser()
                finish()
            }
        }


    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the layout has to come before initView, because initView looks up all of its
        // views in this layout.
        setContentView(R.layout.activity_vip_term)
        initView()
        initData()

    }



}
