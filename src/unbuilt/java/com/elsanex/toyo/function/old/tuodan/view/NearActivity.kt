package com.elsanex.toyo.function.old.tuodan.view

import android.os.Bundle
import com.elsanex.toyo.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.tg1
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.FragmentUtils
import java.util.concurrent.TimeUnit

class NearActivity : BaseSwipeBackActivity<tg1>() {

    init {
        // Set in init, before onCreate, so initView and updateView always see a presenter.
        mPresenter = tg1(this)
    }

    override fun initView() {
        // "0", "1" and "2" each pick a fragment; a null or other value leaves fl_content empty.
        val id = intent.getStringExtra("extra_id")
        id?.let { s ->
            when (s) {
                "0" -> {
                    FragmentUtils.add(supportFragmentManager, NeedSetFragment.newInstance(), R.id.fl_content)
                }
                "1" -> {
                    // Passed on as is, even when null.
                    val eventUrl = intent.getStringExtra("extra_event_url")
                    FragmentUtils.add(supportFragmentManager, FindLoadingFragment.newInstance(eventUrl), R.id.fl_content)
                }
                "2" -> {
                    FragmentUtils.add(supportFragmentManager, NearListFragment.newInstance(), R.id.fl_content)
                }
            }
        }
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_near)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 1 adds a NearListFragment to fl_content after Observable.timer(2000 ms), on top of whatever
        // initView added there.
        if (message.type == 1) {
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        FragmentUtils.add(supportFragmentManager, NearListFragment(), R.id.fl_content)
                    }
        }
    }
}
