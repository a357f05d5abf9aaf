/*
 * Shows a professor's detail page. The launching caller passes a HomeItemBean as JSON under
 * extra_professor_info, and initView parses it, sets the toolbar title and wires the views.
 * initData then asks ProfessorInfoPresenter to load the professor by teacher_id. The presenter
 * replies through updateView, where a type-1 message carries a ProfessorBean that goes into
 * professorSubject, is dropped by ProfessorNonEmptyFilter if empty, and is bound on the main
 * thread. onCreate runs initView before initData because initData reads professor, which only
 * initView assigns.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.professor.bean.ProfessorBean
import com.umeng.pro.ProfessorInfoPresenter
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_professor_info.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit

/**
 * 类描述：导师详情UI层
 */
class ProfessorInfoActivity:BaseActivity<ProfessorInfoPresenter>(){

    private lateinit var glideImageLoader: GlideImageLoader
    private lateinit var professorSubject: PublishSubject<ProfessorBean>
    /**
     * 首页导师详情
     */
    private lateinit var professor:HomeItemBean

    override fun initData() {
        mPresenter =  ProfessorInfoPresenter(this)
        mPresenter?.let {
            it.initData(professor.teacher_id)
        }
    }

    override fun initView() {
        glideImageLoader = GlideImageLoader()
        // back and toolbar_title are resolved through the base library's R, unlike the app layout
        // set in onCreate.
        RxView.clicks(findViewById<View>(R.id.back)).subscribe(Consumer {
            onBackPressed()
        })
        val json = intent.getStringExtra("extra_professor_info")
        professor = GsonKit.jsonToBean(json, HomeItemBean::class.java)
        val tvTitle = findViewById<TextView>(R.id.toolbar_title)
        tvTitle.text = professor.teacher_name

        professorSubject = PublishSubject.create()
        professorSubject.observeOn(AndroidSchedulers.mainThread())
            .filter(ProfessorNonEmptyFilter)
            .subscribe(Consumer{professor ->
                val professionInfo = professor.info
                // A null info leaves the header views as laid out, and the charge rows are still
                // filled.
                if (professionInfo != null) {
                    tv_position.text = professionInfo.teacher_name
                    tv_job.text = professionInfo.teacher_job
                    glideImageLoader.load(rxContext, professionInfo.avatar,iv_professor_img)
                    tv_expertise.text = professionInfo.teacher_expertise
                    tv_experience.text = professionInfo.teacher_experience
                }

                val charges : List<HomeItemBean.ChargeBean>? = professor.charge
                // getOrNull returns null rather than throwing when the list is too short, e.g. a
                // one-element list gives null for index 1; a null list also yields null.
                val charge1 : HomeItemBean.ChargeBean? = charges?.getOrNull(0)
                if (charge1 != null){
                    tv_professor_charge1_title.text = charge1.charge_typetext
                    tv_professor_charge1_des.text = charge1.charge_text
                    tv_professor_charge1_price.text = charge1.charge_price
                }
                val charge2 = charges?.getOrNull(1)
                // A missing second charge hides its three views; when present, the next block
                // fills them instead.
                if (EmptyUtils.isEmpty(charge2)) {
                    tv_professor_charge2_title.visibility = View.GONE
                    tv_professor_charge2_des.visibility = View.GONE
                    tv_professor_charge2_price.visibility = View.GONE
                }
                if (charge2 != null) {
                    tv_professor_charge2_title.text = charge2.charge_typetext
                    tv_professor_charge2_des.text = charge2.charge_text
                    tv_professor_charge2_price.text = charge2.charge_price
                }
            })

        RxView.clicks(btnCommit).subscribe(Consumer {
            // Passes the HomeItemBean parsed from the intent, not the ProfessorBean loaded later.
            mPresenter?.showChargePop(professor)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_professor_info)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1 ->{
                // Any other message type only gets the base class handling.
                professorSubject.onNext(message.obj as ProfessorBean)
            }
        }
    }

}
