/*
 * Lets the user pick a sport type (run or walk) and a body weight, then saves them through
 * SportInformationPresenter. On start the presenter loads the saved settings and delivers them to
 * updateView as a type-1 message, which fills in the weight label and the radio buttons. Choosing
 * a weight opens a popup, and the chosen value arrives through the EventBus subscriber
 * weightSelected, which updates both the label and userWeight. The confirm button checks both
 * inputs and then calls saveRunSetting.
 */
package com.elsanex.toyo.function.sport.view

import android.os.Bundle
import android.widget.RadioButton

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.old.cp.bean.SelectBean
import com.elsanex.toyo.function.old.cp.view.ValueSelectPopoup
import com.elsanex.toyo.function.sport.bean.RunInformation
import com.elsanex.toyo.function.sport.presenter.SportInformationPresenter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_sport_information.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage

import org.simple.eventbus.Subscriber

class SportInformationActivity : BaseActivity<SportInformationPresenter>() {
    /**
     * The presenter is created at construction so that initData and updateView can use it.
     */
    init {
        mPresenter = SportInformationPresenter(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_information)



        initView()
        initData()
    }

    override fun initData() {
        mPresenter?.loadRunInformation()
    }

    override fun initView() {
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "设置"
        confirm.setOnClickListener {
            val run = findViewById<RadioButton>(R.id.run)
            val walk = findViewById<RadioButton>(R.id.walk)

            // Run maps to 1, walk to 2, and 0 means neither is checked, which is rejected below.
            val runEnum = when{
                run.isChecked -> 1
                walk.isChecked -> 2
                else -> 0
            }
            if(runEnum == 0){
                ToastUtils.show("请选择运动形式")
                return@setOnClickListener
            }
            if(weight.text.toString().isEmpty()){
                ToastUtils.show("请选择体重")
                return@setOnClickListener
            }
            // userWeight is set together with the label in updateView and weightSelected; 50f is
            // used only if the label has text while userWeight is still null.
            mPresenter?.saveRunSetting(userWeight?:50f,runEnum)
        }
        selectWeight.setOnClickListener {
            val list = ArrayList<SelectBean>()
            (0..140).forEach {
                list.add(SelectBean("${30+it*0.5}kg"))
            }
            ValueSelectPopoup(this,"",0,list).showPopupWindow()
        }

    }

    private var userWeight: Float? = null
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {
            val bean = message.obj as RunInformation

            if(!bean.user_set.user_weight.isNullOrEmpty()){
                userWeight = bean.user_set.user_weight.toFloat()
                weight.text = "${bean.user_set.user_weight}kg"
            }
            if(!bean.user_set.run_type.isNullOrEmpty()){
                // Only "1" checks run; any other non-empty run_type checks walk.
                if(bean.user_set.run_type == "1"){
                    findViewById<RadioButton>(R.id.run).isChecked = true
                }else{
                    findViewById<RadioButton>(R.id.walk).isChecked = true
                }
            }
        }
    }

    @Subscriber(tag = "default_tag")
    fun weightSelected(bean: EventBean) {
        // Strips the unit before parsing, so "72.5kg" becomes 72.5f; the chosen value must keep
        // the form of a number followed by "kg".
        userWeight = bean.value.replace("kg","").toFloat()
        weight.text = bean.value
    }
}
