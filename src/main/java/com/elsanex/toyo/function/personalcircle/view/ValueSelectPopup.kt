/*
 * Popup listing TypeBean items for picking categories. Single mode posts a TypeListBean tagged
 * "tag" with the tapped name and closes. Multi mode toggles the selected flag on the caller's own
 * TypeBean objects, which are not copied. It caps the selection at three and keeps selectedList in
 * step. The confirm button then posts that list tagged "type". Back, confirm and taps on the root
 * view all dismiss the popup.
 */
package com.elsanex.toyo.function.personalcircle.view

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.netease.nim.uikit.common.ui.recyclerview.decoration.DividerItemDecoration
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.adapter.TypeSelectAdapter
import com.elsanex.toyo.function.personalcircle.bean.TypeBean
import com.elsanex.toyo.function.personalcircle.bean.TypeListBean
import me.jessyan.autosize.utils.AutoSizeUtils
import org.simple.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

/**
 * 圈子分类
 * */
class ValueSelectPopup(
        context: Context,
        list: List<TypeBean>,
        val isSingle : Boolean,
        val title: String? = null
) : BasePopupWindow(context) {


    /**
     * The inflated content view, which the click bindings, the view lookups and
     * getDisplayAnimateView all use.
     */
    private lateinit var popupView: View
    private lateinit var recyclerView: RecyclerView
    private var types = list
    private lateinit var adapter: TypeSelectAdapter
    private lateinit var imgBack: ImageView
    private lateinit var confirmText : TextView

    /**
     * Starts with the items already marked selected, so they count toward the limit of 3 and are
     * posted unless toggled off.
     */
    private val selectedList = types.filter { it.selected }.mapTo(mutableListOf()) { it.name }
    /**
     * Lets confirm still post an empty list after every preselected item has been toggled off.
     */
    private val hadPreselected = selectedList.isNotEmpty()

    init {
        setContentView(R.layout.popup_value_select)

    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        initViews(contentView)
    }

    private fun initViews(view: View) {
        isFocusable = true
        RxView.clicks(popupView)
                .subscribe {
                    dismiss()
                }

        imgBack = popupView.findViewById(R.id.ivBack)
        RxView.clicks(imgBack)
                .subscribe{
                    dismiss()
                }

        confirmText = popupView.findViewById(R.id.tvConfirm)
        // The confirm button is shown only in multi mode, because single mode posts on the item
        // tap itself.
        if (!isSingle)  {
            confirmText.visibility = View.VISIBLE
        }
        RxView.clicks(confirmText)
                .subscribe {
                    // Nothing is posted when no item was picked and none was preselected. The
                    // posted bean holds this same list instance.
                    if (selectedList.isNotEmpty() || hadPreselected)
                        EventBus.getDefault().post(TypeListBean(selectedList,"type"))
                    dismiss()
                }

        // 设置标题
        if (title != null){
            // This title view id comes from the me.valmetor.base resources, not the app's R.
            val mTitle = popupView.findViewById<TextView>(me.valmetor.base.R.id.tvTitle)
            mTitle.text = title
        }

        recyclerView = view.findViewById(R.id.work_select_list1)
        // 设置适配器
        adapter = TypeSelectAdapter(context, types)
        recyclerView.adapter = adapter
        recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The list height is 40dp per row, capped at 240dp from six rows up. For example, 4 items
        // give 160dp and 9 items give 240dp.
        val lp = recyclerView.layoutParams
        if (types.size >= 6){
            lp.height =
                    AutoSizeUtils.dp2px(context, 240f)
        }else{
            lp.height =
                    AutoSizeUtils.dp2px(context, (types.size * 40).toFloat())
        }

        recyclerView.layoutParams = lp

        recyclerView.addItemDecoration(
                DividerItemDecoration(
                        context,
                        LinearLayoutManager.VERTICAL
                )
        )
        // item 点击事件
        adapter.setOnItemClickListener(object : TypeSelectAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // In single mode the tapped name is posted at once, without touching any selected
                // flags.
                if (isSingle){
                    // 单选
                    EventBus
                            .getDefault()
                            .post(
                                    TypeListBean(
                                            listOf(types[position].name),
                                            "tag"
                                    )
                            )
                    // Closing here makes one tap finish the single-choice pick.
                    dismiss()
                }else{
                    // 多选
                    if (countSelected() < 3 || types[position].selected){
                        types[position].selected = !types[position].selected
                        // Redraws only this row, so its checked look matches the new flag.
                        adapter.notifyItemChanged(position)
                        // The name list is updated after the flag flips, so it mirrors the flags.
                        // Preselected names are already in the list, so toggling them off removes
                        // them.
                        if (types[position].selected){
                            // 如果选择就添加
                            selectedList.add(types[position].name)
                        }else{
                            // 如果未选择就删除
                            selectedList.remove(types[position].name)
                        }
                    }else{
                        ToastUtils.show("圈子分类最多选择3个")
                    }

                }
            }

            override fun onItemLongClick(view: View, position: Int) {

            }
        })
    }

    /**
     * Counts the selected flags across all types, preselected ones included, by a linear scan. The
     * limit check depends on this count.
     */
    private fun countSelected() : Int{
        var count = 0
        for (type in types){
            if (type.selected){
                count ++
            }
        }
        return count
    }



    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, 0.9f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(500, 0, 300)
    }

    /**
     * Show and dismiss animations apply to the popup_anima child rather than the whole content
     * view.
     */
    override fun getDisplayAnimateView(): View {
        return popupView.findViewById(R.id.popup_anima)
    }
}
