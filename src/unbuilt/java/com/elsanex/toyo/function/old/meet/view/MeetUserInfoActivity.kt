package com.elsanex.toyo.function.old.meet.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.meet.bean.MeetUserInfo
import com.elsanex.toyo.function.old.trends.view.ImagePagerActivity
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.ruffian.library.RTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.DensityUtil
import com.umeng.pro.MeetPresenter
import io.reactivex.Observable
import com.jakewharton.rxbinding2.view.RxView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.view.CircleImageView
import java.util.concurrent.TimeUnit

class MeetUserInfoActivity : BaseSwipeBackActivity<MeetPresenter>() {
    private lateinit var userId: String
    private val joinTags = ArrayList<String>()
    private lateinit var joinAdapter: TagAdapter<String>
    private var mRadius: Int = 0
    private var mShadowAlpha = 0.25f
    private var mShadowElevationDp = 14
    override fun initData() {
        mPresenter = MeetPresenter(this)
        // The launching intent must carry this extra; without it, the assignment to the non-null
        // userId fails.
        userId = intent.getStringExtra("extra_event_menu_id")
        mPresenter?.loadUserInfo(userId)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_fhjt)).subscribe(object : ClickConsumer<Any?> {
            override fun accept(t: Any?) {
                onBackPressed()
            }
        })
        // Corner radius and shadow elevation are set in dp and converted to pixels: 15 dp radius,
        // 14 dp elevation at 0.25 alpha.
        mRadius = DensityUtil.dp2px(rxContext, 15)

        findViewById<QMUIRelativeLayout>(R.id.mQMUILayout).setRadiusAndShadow(mRadius,
                DensityUtil.dp2px(rxContext, mShadowElevationDp), mShadowAlpha)
        joinAdapter = object : TagAdapter<String>(joinTags) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                // Inflated against the flow layout for its layout params but not attached; the
                // flow layout adds the returned view itself.
                val qmuidemoTv = LayoutInflater.from(rxContext)
                        .inflate(R.layout.cp_tv_2,
                                findViewById<TagFlowLayout>(R.id.join_tag), false) as RTextView
                qmuidemoTv.text = t
                return qmuidemoTv
            }
        }
        findViewById<TagFlowLayout>(R.id.join_tag).adapter = joinAdapter
        RxView.clicks(findViewById(R.id.tv_confirm))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)//每1000毫秒才能点一次。其他时间你再点击无效
                .subscribe(object : ClickConsumer<Any?> {
                    override fun accept(t: Any?) {
                        // Confirm replies with "1" and the no button with "2", both for the same
                        // userId.
                        mPresenter?.replyMeet(userId, "1")
                    }
                })
        RxView.clicks(findViewById(R.id.tv_no))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)//每1000毫秒才能点一次。其他时间你再点击无效
                .subscribe(object : ClickConsumer<Any?> {
                    override fun accept(t: Any?) {
                        mPresenter?.replyMeet(userId, "2")
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meet_user_info)
        // initView runs before initData, so mPresenter is still null here. The click handlers only
        // read it when clicked, after initData has created it.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val user = message.obj as MeetUserInfo.MeetUser
                findViewById<TextView>(R.id.tv_name).text = user.nickname
                findViewById<TextView>(R.id.tv_city).text = user.city
                // Age gets the 岁 suffix, so 25 shows as "25岁".
                findViewById<TextView>(R.id.tv_old).text = "${user.age}岁"
                // Only "1" shows the male icon; any other value, null included, shows the female
                // one.
                if (user.sex == "1") {
                    findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.nim_male)
                } else {
                    findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.nim_female)
                }
                // The avatar load is bound to the activity lifecycle and runs on the main thread,
                // so it is dropped once that lifecycle ends.
                Observable.just(1).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ClickConsumer<Int> {
                            override fun accept(t: Int) {
                                Glide.with(rxContext).load(user.avatar).into(
                                        findViewById<CircleImageView>(R.id.iv_head)
                                )
                            }
                        })
                joinTags.addAll(user.user_tag)
                joinAdapter.notifyDataChanged()
                // A one-image list for the full-size viewer, opened at index 0.
                val list = ArrayList<String>()
                list.add(user.avatar)
                RxView.clicks(findViewById<CircleImageView>(R.id.iv_head))
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)//每1000毫秒才能点一次。其他时间你再点击无效
                        .subscribe(object : ClickConsumer<Any?> {
                            override fun accept(t: Any?) {
                                ImagePagerActivity.start(rxContext, list, 0, null)
                            }
                        })
            }
            2 -> {
                // Pass on the name shown by an earlier type 1 message, reading it before
                // onBackPressed closes the screen.
                val name = findViewById<TextView>(R.id.tv_name)
                mPresenter?.onMeetAccepted(userId, name.text.toString())
                onBackPressed()
            }
            3 -> {
                onBackPressed()
            }
        }
    }
}
