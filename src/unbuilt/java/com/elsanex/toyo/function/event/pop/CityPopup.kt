/*
 * Shows a grid of city names and sends one pick to a callback. init inflates popup_city, and
 * onViewCreated caches the rvList list and makes the close icon, the root and the list dismiss the
 * popup. setCityData, which needs that cached list, binds the names to a CityAdapter in five
 * columns. Picking an item marks it selected, passes its name to the callback and closes the
 * popup; the grid slides in over 200 ms.
 */
package com.elsanex.toyo.function.event.pop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.adapter.CityAdapter
import me.valmetor.base.base.CommonCaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import razerdp.basepopup.BasePopupWindow
import unnamed.PopupAnimationUtils

class CityPopup(context: Context?, width: Int, height: Int) :
    BasePopupWindow(context, width, height) {

    private var popupView: View? = null
    /**
     * Set in onViewCreated, so calling setCityData before then throws.
     */
    private lateinit var mIRecyclerView: RecyclerView
    private lateinit var callBack: CommonCaseCallBack
    private lateinit var mAdapter: CityAdapter

    init {
        setContentView(R.layout.popup_city)
    }

    override fun onCreateShowAnimation(): Animation {
        val showAnima: Animation = PopupAnimationUtils.getTranslateVerticalAnimation(0, 1, 200)
        return showAnima
    }

    fun setCityData(datas: List<String>, key: String, comboCaseCallBack: CommonCaseCallBack) {
        // 设置点击回调
        this.callBack = comboCaseCallBack
        // An empty key selects the first name: key "" with ["Beijing", "Shanghai"] preselects
        // "Beijing". An empty list with an empty key makes datas[0] throw.
        var keyS: String = key
        if (TextUtils.isEmpty(key)) {
            keyS = datas[0]
        }
        ArmsUtils.configRecycleView(mIRecyclerView, GridLayoutManager(context, 5))
        mAdapter = CityAdapter(datas, keyS)
        mIRecyclerView.adapter = mAdapter
        // The item is marked selected in the adapter before its name goes to the callback. Each
        // setCityData call builds a new adapter and listener, replacing those from an earlier
        // call.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelectedKey(mAdapter.getItem(position) as String)
            comboCaseCallBack.onSuccess(mAdapter.getItem(position) as String)
            dismiss()
        }
    }


    /**
     * Names the list as the view to animate; it is null until onViewCreated has stored the root.
     */
    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.rvList)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        contentView?.run {
            mIRecyclerView = contentView.findViewById(R.id.rvList)
            // 关闭消失
            RxView.clicks(contentView.findViewById<View>(R.id.iv_close))
                .subscribe { dismiss() }
            // 点击消失
            RxView.clicks(contentView).subscribe { dismiss() }
            // The close icon, the root view and the list all run the same dismiss() handler.
            RxView.clicks(mIRecyclerView).subscribe { dismiss() }
        }
    }
}
