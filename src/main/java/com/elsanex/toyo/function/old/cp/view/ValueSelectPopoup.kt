/*
 * Shows a popup listing SelectBean choices for one field and reports the choice over the default
 * EventBus. An EventBean is prepared once with type "select", key set to the field and the
 * caller's position; a row click fills in its value with that row's name, posts it and dismisses.
 * The init block uses popupView, so onCreateContentView must already have assigned it or the
 * lateinit access throws. For the "occupation" field, a custom entry opens EditContentActivity
 * instead of posting from here.
 */
package com.elsanex.toyo.function.old.cp.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.nim.uikit.common.ui.recyclerview.decoration.DividerItemDecoration
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.adapter.CpSelectAdapter
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.old.cp.bean.SelectBean
import com.elsanex.toyo.function.person.view.EditContentActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.ViewUtil

import org.simple.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow

class ValueSelectPopoup(
    context: Context?,
    private var field: String,
    private var position: Int,
    private var list: List<SelectBean>
) :
    BasePopupWindow(
        context
    ) {
    private lateinit var popupView: View
    private lateinit var tvCustomize: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mImgBack: ImageView
    private lateinit var mAdapter: CpSelectAdapter
    /**
     * One instance per popup, created in initVar; every row click reuses it and overwrites only
     * value.
     */
    private var bean: EventBean? = null

    init {
        // initVar runs first so that bean already exists when initView wires the row click
        // handler.
        initVar()
        initView(popupView)
    }

    override fun onCreateContentView(): View {
        popupView = createPopupById(R.layout.popup_value_select)
        return popupView
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(0.9F, 0F, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0, 500, 300)
    }

    override fun getDisplayAnimateView(): View {
        return popupView.findViewById(R.id.popup_anima)
    }

    fun initVar() {
        bean = EventBean()
        bean?.let {
            it.postion = position
        }
        bean?.let {
            it.type = "select"
        }
        bean?.let {
            it.key = field
        }
    }

    private fun initView(view: View) {
        isFocusable = true
        // Clicks on the root view, outside the list and buttons, close the popup.
        RxView.clicks(popupView).subscribe(Consumer<Any> { dismiss() })
        mImgBack = popupView.findViewById(R.id.ivBack)
        RxView.clicks(mImgBack).subscribe(Consumer<Any> { dismiss() })
        tvCustomize = view.findViewById(R.id.tvCustomize)
        // Only the "occupation" field shows the custom entry; for other fields it stays hidden and
        // only list rows can produce a value.
        ViewUtil.showIf(tvCustomize, field == "occupation")
        tvCustomize.setOnClickListener {
            val intent = Intent(context, EditContentActivity::class.java)
            // The constructor position goes along with event type "select", so the edit screen has
            // what it needs to report for the same slot.
            intent.putExtra("position", position)
            intent.putExtra("extra_title", "自定义职业名称")
            intent.putExtra("extra_event_type", "select")
            intent.putExtra("can_be_empty", false)
            context.startActivity(intent)
            dismiss()
        }

        mRecyclerView = view.findViewById(R.id.work_select_list1)
        mAdapter = CpSelectAdapter(context, list)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val layoutParams: ViewGroup.LayoutParams = mRecyclerView.layoutParams
        // Height rule: six or more rows cap the list at 240dp so it scrolls; fewer rows get 40dp
        // each, e.g. 3 rows → 120dp, and an empty list gets 0.
        val size = list.size
        if (size >= 6)
            layoutParams.height = AutoSizeUtils.dp2px(context, 240f)
        else
            layoutParams.height = AutoSizeUtils.dp2px(context, size * 40f)

        // Reassigning the params is what applies the changed height to the view.
        mRecyclerView.layoutParams = layoutParams
        //添加垂直分割线
        mRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST))
        mAdapter.setOnItemClickListener(object : CpSelectAdapter.CpItemClickListener {
            override fun onItemLongClick(view: View, position: Int) {

            }

            // This position is the clicked row and shadows the constructor field; it only indexes
            // list, while bean.postion keeps the value set in initVar.
            override fun onItemClick(view: View, position: Int) {
                bean?.let { it.value = list[position].name }
                EventBus.getDefault().post(bean)
                dismiss()
            }
        })
    }
}
