package com.elsanex.toyo.function.main.mine.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.bean.MineItemMenu
import me.jessyan.autosize.utils.AutoSizeUtils
import com.umeng.pro.GlideImageLoader

class MineMenuAdapter : BaseQuickAdapter<MineItemMenu, BaseViewHolder>(R.layout.adapter_mine_menu) {

    private val imageLoader by lazy {
        GlideImageLoader()
    }

    override fun convert(helper: BaseViewHolder, item: MineItemMenu) {
        helper.setText(R.id.menu_name, item.menuName)
        imageLoader.load(mContext, item.menuIcon, helper.getView<ImageView>(R.id.menu_icon))

        val line = helper.getView<View>(R.id.line)
        val params = line.layoutParams
        // layoutPosition includes header rows, so headerLayoutCount is subtracted to get the data
        // index. The last item of a group gets a 12dp divider, and every other item gets 1dp.
        params.height = if (isGroupEnd(helper.layoutPosition - headerLayoutCount)) {
            AutoSizeUtils.dp2px(mContext, 12f)
        } else {
            AutoSizeUtils.dp2px(mContext, 1f)
        }
        line.layoutParams = params
    }

    /**
     * The bounds checks run before data[layoutPosition + 1], so that index is never out of range.
     * The last item and header positions (negative) return false.
     */
    private fun isGroupEnd(layoutPosition: Int): Boolean {
        // 判断当前 item 是否是当前 groupType 最后一个 item（即下一个 item 的 groupType 与当前不同），
        // 若是则需要添加 margin 样式
        return layoutPosition < data.size - 1
                && layoutPosition >= 0
                && data[layoutPosition].groupType != data[layoutPosition + 1].groupType
    }
}
