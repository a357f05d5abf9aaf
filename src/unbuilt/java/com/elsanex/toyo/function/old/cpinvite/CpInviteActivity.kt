package com.elsanex.toyo.function.old.cpinvite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_cp_invite.*

import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

import org.simple.eventbus.Subscriber

class CpInviteActivity : BaseSwipeBackActivity<CpInvitePresenter>() {
    /**
     * parkId
     */
    private var parkId = ""
    /**
     * This stays false until updateView gets a type 10 message whose obj is 1. It is passed to the
     * add popup.
     */
    private var canPost = false
    private lateinit var mAdapter: AdapterViewPager

    override fun initView() {
        parkId = intent.getStringExtra("park_id")
        mPresenter = CpInvitePresenter(this@CpInviteActivity, parkId)
        RxView.clicks(findViewById<View>(R.id.back_iv)).subscribe(Consumer<Any> { onBackPressed() })
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = intent.getStringExtra("extra_title")
        val iv_right = findViewById<ImageView>(R.id.img_topNav_right)
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.ic_add)
        RxView.clicks(iv_right).subscribe(Consumer<Any> {
            mPresenter?.showAddBtnPopup(iv_right, parkId, canPost)
        })
    }

    /**
     * initView must run before initData, because it sets parkId and mPresenter, which initData
     * uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_invite)
        initView()
        initData()
    }


    override fun initData() {
        //标题
        val titles: MutableList<String> = ArrayList()
        titles.add("男性邀约")
        titles.add("女性邀约")
        //fragment列表
        val fragments: MutableList<Fragment> = ArrayList()
        // The type codes follow the title order, "1" for the first tab and "2" for the second.
        // titles and fragments must stay the same length and order.
        fragments.add(CpInviteFragment.newInstance(parkId, "1"))
        fragments.add(CpInviteFragment.newInstance(parkId, "2"))
        mAdapter = AdapterViewPager(supportFragmentManager, fragments, titles)
        viewpager.adapter = mAdapter
        // The limit keeps both tab fragments alive.
        viewpager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(viewpager)
        mTabLayout.tabMode = TabLayout.MODE_FIXED
        mPresenter?.checkRelease(parkId)
    }

    @Subscriber(tag = "send_login")
    fun onLoginSuccessEvent(msg: String) {
        // This is bound to the activity lifecycle, so the recheck is dropped once the activity is
        // destroyed.
        Observable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindToLifecycle<Int>())
            .subscribe(Consumer<Int> {
                mPresenter?.checkRelease(parkId)
            })
    }

    @Subscriber(tag = "update_cp_invite_list")
    fun updateData(msg: String) {
        Observable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindToLifecycle<Int>())
            .subscribe(Consumer<Int> {
                mPresenter?.checkRelease(parkId)
            })
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            10 -> {
                // obj must be an Int here, or the cast throws.
                canPost = message.obj as Int == 1
            }
            else -> {
            }
        }
    }
}
