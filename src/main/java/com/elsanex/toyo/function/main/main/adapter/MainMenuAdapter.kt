/*
 * Binds menu names in a horizontal row and wires each name's tap to the menuClick callback with
 * the bound menu. It also hides the clickHere view on every item. Start and end margins space the
 * entries evenly.
 */
package com.elsanex.toyo.function.main.main.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.CircleMenu
import me.jessyan.autosize.utils.AutoSizeUtils

class MainMenuAdapter(private val menuClick: (CircleMenu) -> Unit) : BaseQuickAdapter<CircleMenu, BaseViewHolder>(
        R.layout.adapter_main_menu) {
    /**
     * 16dp in pixels, computed lazily on first use because it needs mContext.
     */
    private val width: Int by lazy { AutoSizeUtils.dp2px(mContext, 16f) }
    override fun convert(helper: BaseViewHolder, menu: CircleMenu?) {
        if (menu != null) {
            helper.setText(R.id.menuName, menu.name)
                    .setGone(R.id.clickHere, false)
            // 设置菜单的监听
            val view = helper.getView<AppCompatTextView>(R.id.menuName)
            // Reassigned on every bind, so a recycled view reports the menu now bound to it.
            view.setOnClickListener {
                menuClick(menu)
            }
            /*
             * 设置每个菜单之间的间隔
             */
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.marginStart = width
            // Only the last item gets an end margin. With three menus, positions 0 and 1 get a
            // 16dp start margin only, and position 2 gets 16dp on both sides.
            layoutParams.marginEnd = if (helper.adapterPosition == (data.size - 1)) width else 0
            view.layoutParams = layoutParams
        }
    }
}
