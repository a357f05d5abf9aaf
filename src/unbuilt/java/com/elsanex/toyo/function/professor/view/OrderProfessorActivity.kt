package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.widget.TextView
import com.elsanex.toyo.R
import com.umeng.pro.ProfessorInfoPresenter
import com.umeng.pro.jk2
import com.umeng.pro.ps1
import com.umeng.pro.w61
import com.umeng.pro.wt1
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.tools.app.FragmentUtils

class OrderProfessorActivity : BaseActivity<ProfessorInfoPresenter>() {
    private lateinit var teacherId: String
    private lateinit var chargeId: String
    private lateinit var publishSubjectTitle: jk2<String>
    private lateinit var publishSubjectFragment: jk2<Int>
    override fun initData() {
        // Both extras are required. The properties are non-null, so a missing extra fails on
        // assignment.
        teacherId = intent.getStringExtra("extra_order_teacher_id")
        chargeId = intent.getStringExtra("extra_order_teacher_charge_id")
        // This subject is created in initView, and the observer reads teacherId and chargeId, so
        // both must be set before this call.
        publishSubjectFragment.onNext(1)

    }

    override fun initView() {
        w61.e(findViewById(R.id.tvBack))
            .subscribe(object : wt1<Any> {
                override fun a(t: Any) {
                    onBackPressed()
                }
            })

        // 标题和页面切换都在主线程处理
        publishSubjectTitle = jk2.g()
        val textView = findViewById<TextView>(R.id.toolbar_title)
        publishSubjectTitle.observeOn(ps1.a())
            .subscribe(TitleSetter(textView))
        publishSubjectFragment = jk2.g()
        publishSubjectFragment.observeOn(ps1.a())
            .subscribe(object : wt1<Int> {
                override fun a(t: Int?) {
                    // Only 1 is handled, showing the form page. Other values are ignored.
                    if (t == 1) {
                        publishSubjectTitle.onNext("资料填写")
                        FragmentUtils.replace(supportFragmentManager, OrderWriteFragment.newInstance(teacherId, chargeId), R.id.frame_content)
                    }
                }
            })
    }

    /**
     * Replaces the form with the payment page for orderId and slides it in. The title is sent
     * first so both change together.
     */
    fun showPayFragment(orderId: String) {
        publishSubjectTitle.onNext("去支付")
        FragmentUtils.replace(supportFragmentManager, OrderPayFragment.factory.newInstance(orderId),
                R.id.frame_content, R.anim.push_right_in, R.anim.push_left_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_professor)
        // initView creates the subjects that initData emits to, so it has to run first.
        initView()
        initData()

    }


    private class TitleSetter(view: TextView) : wt1<String> {
        private val view: TextView = view
        override fun a(t: String?) {
            view.text = t
        }
    }

}
