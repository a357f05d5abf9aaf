/*
 * Hosts a two-step order flow in one content frame: first a form fragment built from the teacher
 * and charge ids in the intent, then a payment fragment for a given order id. Title changes and
 * the first fragment switch go through two PublishSubjects observed on the main thread. initView
 * must create and subscribe both subjects before initData emits, since a PublishSubject drops
 * values sent before anyone subscribes and an unset lateinit field throws when read.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.widget.TextView
import com.elsanex.toyo.R
import com.umeng.pro.ProfessorInfoPresenter
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.tools.app.FragmentUtils

class OrderProfessorActivity : BaseActivity<ProfessorInfoPresenter>() {
    private lateinit var teacherId: String
    private lateinit var chargeId: String
    private lateinit var publishSubjectTitle: PublishSubject<String>
    private lateinit var publishSubjectFragment: PublishSubject<Int>
    override fun initData() {
        teacherId = intent.getStringExtra("extra_order_teacher_id")
        chargeId = intent.getStringExtra("extra_order_teacher_charge_id")
        // Emits 1 only after both ids are assigned, so the form fragment receives them; the switch
        // itself runs later on the main thread.
        publishSubjectFragment.onNext(1)

    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.tvBack))
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    onBackPressed()
                }
            })

        // 标题和页面切换都在主线程处理
        publishSubjectTitle = PublishSubject.create()
        val textView = findViewById<TextView>(R.id.toolbar_title)
        publishSubjectTitle.observeOn(AndroidSchedulers.mainThread())
            .subscribe(TitleSetter(textView))
        publishSubjectFragment = PublishSubject.create()
        publishSubjectFragment.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int> {
                override fun accept(t: Int?) {
                    // Only 1 is handled; any other value is ignored.
                    if (t == 1) {
                        publishSubjectTitle.onNext("资料填写")
                        FragmentUtils.replace(supportFragmentManager, OrderWriteFragment.getInstance(teacherId, chargeId), R.id.frame_content)
                    }
                }
            })
    }

    fun showPayFragment(orderId: String) {
        // Swaps the form for the payment fragment with custom animations; publishSubjectTitle must
        // already exist, so this works only after initView.
        publishSubjectTitle.onNext("去支付")
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out)
                .replace(R.id.frame_content, OrderPayFragment.newInstance(orderId)).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_professor)
        initView()
        initData()

    }


    private class TitleSetter(view: TextView) : Consumer<String> {
        private val view: TextView = view
        override fun accept(t: String?) {
            view.text = t
        }
    }

}
