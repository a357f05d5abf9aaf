/*
 * Shows the signed-in user's club membership center: avatar, nickname, membership level with its
 * icon, and remaining counts for offline, online and push services. initView creates the
 * presenter, wires the back button and an explanation button that opens VipClubActivity, and fills
 * avatar and name from UserManager's cached user info. initData then calls the presenter's
 * initVipInfo. When updateView receives a message of type 0, its ClubInfo replaces the cached
 * avatar and name, fills in the level and counts, and wires three rows to open OnlineActivity or
 * PushInfoActivity.
 */
package com.elsanex.toyo.function.vipclub.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elsanex.toyo.common.UserManager
import com.umeng.pro.ClickConsumer
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.UserClubVipInfoBean
import com.umeng.pro.VipPresenter
import com.jakewharton.rxbinding3.view.clicks

import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.view.CircleImageView

class VipClubInfoActivity : BaseSwipeBackActivity<VipPresenter>() {
    /**
     * Set in initView and reused by updateView, so updateView depends on initView having run
     * first.
     */
    private lateinit var glideImageLoader: GlideImageLoader

    override fun initData() {
        // mPresenter is created in initView, which onCreate runs before this. If that order were
        // swapped, the ?. call would be skipped and initVipInfo would never be called.
        mPresenter?.initVipInfo()
    }

    override fun initView() {
        mPresenter = VipPresenter(this)
        findViewById<View>(com.elsanex.toyo.R.id.backChang).clicks()
            .subscribe(object : ClickConsumer<Any> {
                override fun accept(value: Any?) {
                    onBackPressed()
                }
            })
        findViewById<TextView>(com.elsanex.toyo.R.id.toolbar_right).apply {
            visibility=View.VISIBLE
            text="说明"
            clicks().subscribe(object : ClickConsumer<Any> {
                override fun accept(value: Any?) {
                    startActivity(Intent(getRxContext(), VipClubActivity::class.java).apply {
                        // Passes the same default page that VipClubActivity falls back to when no
                        // URL is given.
                        putExtra("extra_event_url","http://vipclub.example/images/club_vip.png")
                    })
                }
            })
        }
        findViewById<TextView>(R.id.toolbar_title).text = "会员俱乐部中心"
        // The cached info may be null; then the loader gets a null avatar and the name text is set
        // to null until club info arrives in updateView.
        var info = UserManager.instance.getUserInfo()
        glideImageLoader = GlideImageLoader()
        glideImageLoader?.displayImage(getRxContext() as Context, info?.avatar,findViewById<CircleImageView>(com.elsanex.toyo.R.id.iv_user_ava))
        findViewById<TextView>(com.elsanex.toyo.R.id.tv_name).text=info?.nickname
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_vip_club_info)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type==0){
            // Only type 0 is handled here, and its obj must be a ClubInfo or the cast throws.
            var info=message.obj as UserClubVipInfoBean.ClubInfo
            glideImageLoader?.displayImage(getRxContext() as Context, info.avatar,findViewById<CircleImageView>(com.elsanex.toyo.R.id.iv_user_ava))
            findViewById<TextView>(com.elsanex.toyo.R.id.tv_name).text=info.nickname
            // If mPresenter were null, the concatenation would append the text "null", giving
            // "当前会员服务等级：null".
            findViewById<TextView>(com.elsanex.toyo.R.id.tv_vip_info).text="当前会员服务等级："+ (mPresenter?.getTypeName(info.vipType))
            // Each count is shown as 剩余<n>次; for example, an offlineCount of 3 gives 剩余3次.
            findViewById<TextView>(com.elsanex.toyo.R.id.tv_off).text="剩余"+info.offlineCount+"次"
            findViewById<TextView>(com.elsanex.toyo.R.id.tv_online).text="剩余"+info.onlineCount+"次"
            findViewById<TextView>(com.elsanex.toyo.R.id.tv_push).text="剩余"+info.pushCount+"次"
            // The !! throws if mPresenter is null or getTypeIcon returns null.
            findViewById<ImageView>(com.elsanex.toyo.R.id.iv_icon).setImageResource(mPresenter?.getTypeIcon(info.vipType)!!)

            findViewById<LinearLayout>(com.elsanex.toyo.R.id.ll_offline).clicks()
                .subscribe(object : ClickConsumer<Any> {
                    override fun accept(value: Any?) {
                        startActivity(Intent(getRxContext(), OnlineActivity::class.java).apply {
                            putExtra("extra_event_type", "offline")
                        })
                    }

                })
            findViewById<LinearLayout>(com.elsanex.toyo.R.id.ll_list).clicks()
                .subscribe(object : ClickConsumer<Any> {
                    override fun accept(value: Any?) {
                        startActivity(Intent(getRxContext(), OnlineActivity::class.java).apply {
                            putExtra("extra_event_type", "online")
                        })
                    }

                })
            findViewById<LinearLayout>(com.elsanex.toyo.R.id.ll_pay_cpCar).clicks()
                .subscribe(object : ClickConsumer<Any> {
                    override fun accept(value: Any?) {
                        startActivity(Intent(getRxContext(), PushInfoActivity::class.java).apply {
                            putExtra("extra_event_type", "push")
                        })
                    }

                })

        }

    }


}
