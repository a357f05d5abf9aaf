/*
 * Lets the user submit text for one of three event types, chosen by the "extra_event_type" extra,
 * and shows guide text fetched for that type. onCreate sets the layout, then initView reads the
 * type and creates the presenter, then initData wires the submit button. Both click handlers
 * depend on that order. Fetched text comes back through updateView.
 */
package com.elsanex.toyo.function.vipclub.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elsanex.toyo.R
import com.umeng.pro.VipPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_online.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

class OnlineActivity : BaseSwipeBackActivity<VipPresenter>() {

    private lateinit var type: String

    override fun initData() {
        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // sends one commitApply.
        RxView.clicks( btnCommit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object :Consumer<Any>{
            override fun accept(o: Any) {
                // any other type is committed as "1"
                mPresenter?.commitApply(when(type){
                    "offline" -> "1"
                    "online" -> "2"
                    "push" -> "3"
                    else -> "1"
                },edit_content.text.toString())
            }
        })
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.ll_back)).subscribe(object : Consumer<Any>{
            override fun accept(o: Any) {
               onBackPressed()
            }
        })
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).setText("")
        // The type is read here, before initData runs, so the commit handler and the history
        // launcher both see it.
        type = intent.getStringExtra("extra_event_type")
        mPresenter = VipPresenter(this)
        val tvRight = findViewById<TextView>(R.id.tvRight)
        tvRight.setVisibility(View.VISIBLE)
        tvRight.setText("")
        RxView.clicks(tvRight).subscribe(object : Consumer<Any>{
            override fun accept(o: Any) {
                val intent = Intent(rxContext, HistoryActivity::class.java)
                intent.putExtra("extra_event_type", type)
                startActivity(intent)
            }
        })
        // The mapping matches the commit handler: "offline" is "1", "online" is "2" and "push" is
        // "3". Any other type fetches no guide text. For "push" the history entry is also hidden.
        when(type){
            "offline" ->{
                mPresenter?.getClubText("1")
            }
            "online" -> {
                mPresenter?.getClubText("2")
            }
            "push" -> {
                tvRight.visibility = View.GONE
                mPresenter?.getClubText("3")
            }

        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1 -> {
                // Only message type 1 is handled. Its obj is cast to String, so any other payload
                // type throws ClassCastException.
                tvGuide.setText(message.obj as String)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData, because both look up views inside
        // it.
        setContentView(R.layout.activity_online)
        initView()
        initData()
    }
}
