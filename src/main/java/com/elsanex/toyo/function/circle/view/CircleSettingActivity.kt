/*
 * Lets the user choose which interest circles to join. The presenter's circle list arrives as a
 * type 1 message and fills the checkbox list. The confirm button joins the cids whose joinStatus
 * is 1 into a comma-separated string and passes it to the presenter. When a type 2 message
 * follows, the edited list is posted on the circle_setting_update tag and the screen closes.
 */
package com.elsanex.toyo.function.circle.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.circle.adapter.CircleSettingAdapter
import com.elsanex.toyo.function.circle.bean.Circle
import com.umeng.pro.CirclePresenter2
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_circle_setting.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus
import java.util.concurrent.TimeUnit

class CircleSettingActivity : BaseActivity<CirclePresenter2>() {

    private lateinit var circleList: ArrayList<Circle>
    private lateinit var adapter: CircleSettingAdapter

    init {
        mPresenter = CirclePresenter2(this)
    }

    override fun initData() {
        mPresenter?.getCircleList()
    }

    override fun initView() {
        ViewUtil.shieldTouchEvent(flLoading)
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "加入圈子"
        ViewUtil.show(tv_right)
        tv_right.text = "确定"
        // throttleFirst keeps only the first tap in each 1200 ms window, so rapid taps send one
        // request.
        RxView.clicks(tv_right).throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(any: Any) {
                        // Taps made before the list has loaded are ignored.
                        if (!this@CircleSettingActivity::circleList.isInitialized) return
                        var joinCircles: String? = ""
                        for (i in circleList){
                            if (i.joinStatus == 1) {
                                joinCircles += (i.cid.toString() + ",")
                            }
                        }
                        // Drops the trailing comma: cids 3 and 7 give "3,7," and then "3,7"; with
                        // no circle joined, an empty string is sent.
                        if (joinCircles!!.isNotEmpty()) joinCircles = joinCircles.substring(0, joinCircles.length - 1)
                        ViewUtil.show(flLoading)
                        mPresenter?.joinOrExitCircle(joinCircles)
                    }
                })

        // Starts empty until a type 1 message supplies data; a tap on any row toggles its
        // checkbox.
        adapter = CircleSettingAdapter(ArrayList())
        adapter.setOnItemClickListener(CheckBoxToggleListener)
        rvCircles.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        rvCircles.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_setting)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1 -> {
                circleList = message.obj as ArrayList<Circle>
                adapter.setNewData(circleList)
            }
            2 -> {
                // Posts this same list object to subscribers of the tag before the screen closes.
                EventBus.getDefault().post(circleList, "circle_setting_update")
                finish()
            }
        }
    }
}
