/*
 * Binds each UserCard to an editable row and copies the user's edits back into that card. The
 * radio buttons set sex at once, the four text fields are written after a 400 ms pause in typing,
 * and the birthplace field opens a shared province-city picker. Each row's subscriptions are kept
 * per view holder and cleared on rebinding. The picker records which card and text view opened it,
 * so a recycled row or the reused picker writes into the card now shown. Province and city names
 * are parsed from a JSON file on first use into two index-aligned lists that feed the picker.
 */
package com.elsanex.careeritem.function.counseling.adapter

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.ProvinceModel
import com.elsanex.toyo.function.event.bean.UserCard
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.OtherUtil
import me.valmetor.umeng.R as UmengR
import java.util.concurrent.TimeUnit

class EventUserCardAdapter(datas: List<UserCard>) : BaseQuickAdapter<UserCard, BaseViewHolder>(R.layout.event_user_card_info, datas) {

    /**
     * Parallel lists: cityList[i] holds the city names of provinceList[i], and parseProvinceJson
     * fills both in one pass.
     */
    private val provinceList = ArrayList<String>()
    private val cityList = ArrayList<List<String>>()

    /**
     * Built on the first birthplace click and reused after that; its data is set only when it is
     * built.
     */
    private var optionsPickerView: OptionsPickerView<String>? = null

    // The card and its text view that the picker was last opened from, which take its choice.
    private var pickTarget: Pair<UserCard, TextView>? = null

    // The subscriptions of each row, dropped when the row is bound again.
    private val subscriptions = HashMap<BaseViewHolder, CompositeDisposable>()

    override fun convert(helper: BaseViewHolder, item: UserCard?) {
        if (item != null) {
            // A reused row's radio listeners still write into the card it showed before, so they
            // are dropped before its buttons are set for this card.
            helper.setOnCheckedChangeListener(R.id.radioMale, null)?.setOnCheckedChangeListener(R.id.radioFemale, null)
            // Sex "2" checks Female and any other value, null included, checks Male; the card
            // itself is not changed here, so a card with no sex shows Male but keeps its own value
            // until a button is tapped.
            helper.setText(R.id.et_name, item.name)
                    ?.setText(R.id.et_age, item.age)
                    ?.setText(R.id.et_phone, item.phone)
                    ?.setText(R.id.et_job, item.job)
                    ?.setText(R.id.birthplace, item.birthplace)
                    ?.setChecked(when (item.sex) {
                        "2" -> R.id.radioFemale
                        else -> R.id.radioMale
                    }, true)
            // Delete-icon clicks go to the adapter's item-child click listener, which is set
            // outside this class.
            helper.addOnClickListener(R.id.iv_del)
                    ?.setOnCheckedChangeListener(R.id.radioMale) { _, isChecked ->
                        if (isChecked) {
                            LogUtil.i("1")
                            item.sex = "1"
                        }
                    }?.setOnCheckedChangeListener(R.id.radioFemale) { _, isChecked ->
                        if (isChecked) {
                            item.sex = "2"
                            LogUtil.i("2")
                        }
                    }
            // Only the last value after 400 ms without a new emission is copied into item, so a
            // field edited moments before leaving may not be stored yet.
            // A reused row first drops the subscriptions of the card it showed before, so they no
            // longer write this card's text into that one.
            val disposables = subscriptions.getOrPut(helper) { CompositeDisposable() }
            disposables.clear()
            // textChangeEvents also emits the current text on subscribing, so 400 ms after binding
            // the card gets back the text just set, with a null name returning as an empty string;
            // debounce delivers on RxJava's computation scheduler, so the card is written off the
            // main thread.
            disposables.add(RxTextView.textChangeEvents(helper.getView<TextView>(R.id.et_name))
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .subscribe {
                        item.name = it.text().toString()
                        LogUtil.i(it.text().toString())
                    })
            disposables.add(RxTextView.textChangeEvents(helper.getView<TextView>(R.id.et_age))
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .subscribe {
                        item.age = it.text().toString()
                        LogUtil.i(it.text().toString())
                    })
            disposables.add(RxTextView.textChangeEvents(helper.getView<TextView>(R.id.et_phone))
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .subscribe {
                        item.phone = it.text().toString()
                        LogUtil.i(it.text().toString())
                    })

            disposables.add(RxTextView.textChangeEvents(helper.getView<TextView>(R.id.et_job))
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .subscribe {
                        item.job = it.text().toString()
                        LogUtil.i(it.text().toString())
                    })
            // This click subscription sits in the row's disposables too, so a reused row opens the
            // picker for its current card.
            disposables.add(RxView.clicks(helper.getView<View>(R.id.birthplace)).subscribe {
                showLocationPicker(helper.getView<View>(R.id.birthplace) as TextView, item)

            })
        }
    }

    /**
     * select address
     */
    private fun showLocationPicker(textView: TextView, card: UserCard) {
        // Set before showing, because one picker serves every row and its listener reads this to
        // know where the choice goes.
        pickTarget = card to textView
        parseProvinceJson()
        if (optionsPickerView != null){
            optionsPickerView?.show()
            return
        }
        optionsPickerView = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = provinceList[options1]+"-"+cityList[options1][option2]
            pickTarget?.second?.text = tx
            pickTarget?.first?.birthplace = tx
            // Kept so the next opening starts at the last choice, whichever row opens it.
            optionsPickerView?.setSelectOptions(options1,option2,options3)
         })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("选择籍贯")
                .setSubmitColor(mContext.resources.getColor(UmengR.color.colorPrimary))//确定按钮文字颜色
                .setCancelColor(mContext.resources.getColor(UmengR.color.colorPrimary))//取消按钮文字颜色
                .build()
        optionsPickerView?.setPicker(provinceList,cityList)//二级选择器
        optionsPickerView?.show()
    }

    /**
     * resolve address json
     */
    public fun parseProvinceJson(){
        // Both lists grow together, so either being empty means nothing is parsed yet; a file
        // giving no provinces is read again on the next call.
        if (provinceList.isEmpty() || cityList.isEmpty()) {// 如果为空才需要初始化数据
            val s = OtherUtil.getJson(OtherUtil.PROVINCE_FILE_NAME)
            val provinceBeanList= Gson().fromJson<List<ProvinceModel>>(s, object : TypeToken<List<ProvinceModel>>() {}.type)
            provinceBeanList?.forEach {
                // Provinces with no city list are skipped rather than added with an empty list:
                // for [A without cities, B with X and Y] the lists become [B] and [[X, Y]].
                if (it.city == null){
                    return@forEach
                }
                provinceList.add(it.name!!)
                val areaList = ArrayList<String>()
                it.city!!.forEach {
                    areaList.add(it.name!!)
                }
                cityList.add(areaList)
            }
        }
    }

}
