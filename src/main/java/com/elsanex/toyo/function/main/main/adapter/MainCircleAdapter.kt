/*
 * Binds circle cards sized so three fit across the screen, showing title, location, view and
 * member counts, the join label and the small poster. The background is swapped according to the
 * item's isSelected flag.
 */
package com.elsanex.toyo.function.main.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.CircleData
import com.elsanex.toyo.utils.ScreenMetrics
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils

class MainCircleAdapter : BaseQuickAdapter<CircleData, BaseViewHolder>(R.layout.adapter_main_circle) {
    private val imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, data: CircleData?) {
        if (data != null) {
            // 加载图片和文字视图
            helper.setText(R.id.tvTitle, data.title)
                    .setText(R.id.tvAddress, "地址：${data.location}")
                    .setText(R.id.tvViewingCount, "预览：${data.viewnum}")
                    .setText(R.id.tvMembers, "人数：${data.membernum}")
                    .setText(R.id.joinCircle, data.type_name ?: "加入徒步圈")
            imageLoader.load(mContext, data.poster_small, helper.getView(R.id.ivPoster))

            //设置item宽度，保证一行可以显示三个
            val itemLayoutParams = helper.itemView.layoutParams
            // Width is the screen width minus 40dp, split three ways with integer division; for
            // example, a 1080px screen where 40dp is 120px gives (1080 - 120) / 3 = 320px per
            // card.
            itemLayoutParams.width = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 40f)) / 3
            helper.itemView.layoutParams = itemLayoutParams
            // Both branches set a background, so a recycled card never keeps the previous item's
            // selection look.
            if (data.isSelected)//选中状态
                helper.itemView.setBackgroundResource(R.drawable.circle_bg_selected)
            else
                helper.itemView.setBackgroundResource(R.drawable.circle_bg_unselect)
        }
    }
}
