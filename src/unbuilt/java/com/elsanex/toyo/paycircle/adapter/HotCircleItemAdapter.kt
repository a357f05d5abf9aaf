/*
 * Binds each HotCircleBean to a hot-circle list row, filling in the join-button label, name, view
 * and member counts, description, details link, price and cover image. Clicks on the join button
 * and the details text are registered as child clicks, so the owning screen receives them through
 * the adapter's child-click listener rather than the row-click listener.
 */
package com.elsanex.toyo.paycircle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.paycircle.bean.HotCircleBean
import com.umeng.pro.GlideImageLoader

class HotCircleItemAdapter : BaseQuickAdapter<HotCircleBean, BaseViewHolder>(R.layout.adapter_hot_circle_item) {

    override fun convert(helper: BaseViewHolder, item: HotCircleBean) {
        // A joinStatus of "1" shows the joined label; any other value, including null, shows the
        // join label.
        helper.setText(R.id.joinCircle, if (item.joinStatus == "1") "已加入" else "加入")
            .setText(R.id.circleName, item.circleName)
            .setText(R.id.view_number, "浏览：" + item.viewCount)
            .setText(R.id.vip_number, "成员：" + item.vipCount)
            .setText(R.id.circleContent, item.content)
            .setText(R.id.moreText, "详情")
            .setText(R.id.joinPrice, "价格：" + item.price + "元")
        GlideImageLoader().load(helper.getView<ImageView>(R.id.circleImage), item.coverUrl)
        // The tips group is shown with its duration and remaining-day texts when joinedInfo is
        // present, and hidden otherwise.
        item.joinedInfo?.let {
            helper.setGone(R.id.group_joined_Tips, true)
                .setText(R.id.duration, it.duration)
                .setText(R.id.remaining_time, it.remainingDays + "天")
        } ?: helper.setGone(R.id.group_joined_Tips, false)

        helper.addOnClickListener(R.id.joinCircle, R.id.moreText)
    }
}
