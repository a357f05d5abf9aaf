package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.ClickConsumer
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_user_vip_info.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity

/**
 * Shows one VIP subscription for the current user, chosen by the "vipType" extra.
 */
class YuebuVipInfoActivity : BaseSwipeBackActivity<BasePresenter<*>>() {


  /**
   * 用户vip类型
   */
  private var vipType: Int = 0
  private lateinit var glideImageLoader: GlideImageLoader


  override fun initView() {
    // A missing extra falls back to membership. A value outside the companion constants leaves the
    // title and the fields unset.
    vipType = intent.getIntExtra("vipType", VIP_TYPE_MEMBERSHIP)

    toolbar_back.setOnClickListener { onBackPressed() }
    val userInfo = UserManager.getInstance().userInfo
    glideImageLoader = GlideImageLoader()
    glideImageLoader.loadImage(rxContext, userInfo?.avatar, iv_user_ava)
    tv_name.text = userInfo?.nickname

    when (vipType) {
      VIP_TYPE_MEMBERSHIP -> {
        toolbar_title.text = "会员服务"
        tvVipIntro.text = "当前已开通会员服务"
        // Only membership makes the purchase button visible.
        openVip.visibility = View.VISIBLE
        tvExpireTime.text = userInfo?.cp_vip_info?.vip_time
        tv_time.text = "${userInfo?.cp_vip_info?.vip_lasttime}天"

      }
      VIP_TYPE_COMMUNITY -> {
        toolbar_title.text = "约步社群服务"
        tvVipIntro.text = "当前已开通约步社群服务"
        tvExpireTime.text = userInfo?.yuebuCommunityVipInfo?.vip_time
        tv_time.text = "${userInfo?.yuebuCommunityVipInfo?.vip_lasttime}天"
      }
      VIP_TYPE_CLUB -> {
        val club_name = getString(R.string.tubu_friend_club_name)
        toolbar_title.text = "${club_name}会员"
        tvVipIntro.text = "当前已开通${club_name}会员"
        tvExpireTime.text = userInfo?.tuodanClubVipInfo?.expireTime
        tv_time.text = "${userInfo?.tuodanClubVipInfo?.vip_lasttime}天"

      }
    }
  }

  /**
   * initView runs only after setContentView, because the synthetic view references need the
   * inflated layout.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_user_vip_info)
    initView()
    initData()
  }

  override fun initData() {
    // Always opens payment for "cp_vip", whatever vipType is.
    RxView.clicks(openVip).subscribe(ClickConsumer<Any> {
      val intent = Intent(rxContext, PayVipActivity::class.java)
      intent.putExtra("extra_event_type", "cp_vip")
      rxContext.startActivity(intent)
    })
  }


  /**
   * Accepted values of the "vipType" extra; callers must pass one of these.
   */
  companion object {
    const val VIP_TYPE_MEMBERSHIP = 0
    const val VIP_TYPE_COMMUNITY = 1
    const val VIP_TYPE_CLUB = 2
  }
}
