/*
 * Shows a focusable popup with a five-column grid of city names, where one city is marked as
 * selected. Clicking a city marks it, passes it to the caller's CommonCaseCallBack and closes the
 * popup. Clicking the close icon, the backdrop or the list area also closes it.
 * onCreateContentView must run before setData, because setData uses the RecyclerView found there.
 */
package com.umeng.pro

import com.jakewharton.rxbinding2.view.RxView

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.adapter.CityAdapter
import me.valmetor.base.base.CommonCaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import razerdp.basepopup.BasePopupWindow

class CityPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    private var popupView: View? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var comboCaseCallBack: CommonCaseCallBack
    private lateinit var adapter: CityAdapter

    init {
        isFocusable = true
    }
    /**
     * Slides the content vertically from a relative offset of 1 to 0 over 200 ms.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 200)
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_city, null)
        popupView?.run {
            recyclerView = this.findViewById(R.id.rvList)
            // a click on the close button, the backdrop or the list dismisses the popup
            RxView.clicks(this.findViewById(R.id.iv_close)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any) {
                    dismiss()
                }
            })
            RxView.clicks(this).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any) {
                    dismiss()
                }
            })
            RxView.clicks(recyclerView).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any) {
                    dismiss()
                }
            })
        }
        return popupView
    }

    /**
     * The show animation runs on the list view rather than on the root view; this returns null
     * until onCreateContentView has inflated the layout.
     */
    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.rvList)
    }

    /**
     * An empty key selects the first city: key "" with ["A", "B"] marks "A". An empty list then
     * throws IndexOutOfBoundsException. Each call builds a new adapter and replaces the stored
     * callback.
     */
    fun setData(datas: List<String>, key: String, comboCaseCallBack: CommonCaseCallBack) {
        this.comboCaseCallBack = comboCaseCallBack
        val finalKey = if (TextUtils.isEmpty(key)) {
            datas[0]
        } else {
            key
        }

        // Five columns, so twelve cities fill three rows.
        ArmsUtils.configRecycleView(recyclerView, GridLayoutManager(context, 5))
        adapter = CityAdapter(datas, finalKey)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Uses the popup's own adapter field instead of the listener's parameter, marking
                // the city before reporting it and closing.
                this@CityPopup.adapter.setSelectedCity(this@CityPopup.adapter.getItem(position))
                comboCaseCallBack.onSuccess(this@CityPopup.adapter.getItem(position))
                dismiss()
            }
        })

    }

}
