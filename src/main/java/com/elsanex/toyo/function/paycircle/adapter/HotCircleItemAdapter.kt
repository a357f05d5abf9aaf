/*
 * Binds each HotCircleItem into a hot circle list row. It turns the isVip flag and price into
 * Chinese join and price labels, and toggles the member count, mute icon and joined-tips group
 * from string flags. It loads two images through GlideImageLoader and registers the join and more
 * views as child clicks for the host.
 */
package com.elsanex.toyo.function.paycircle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.net.bean.HotCircleItem

class HotCircleItemAdapter : BaseQuickAdapter<HotCircleItem, BaseViewHolder>(R.layout.adapter_hot_circle_item) {

    override fun convert(helper: BaseViewHolder, item: HotCircleItem) {

        // Only the exact string "1" counts as joined; any other value shows 加入.
        val join = if (item.isVip == "1") {
            "已加入"
        } else {
            "加入"
        }

        val price = item.price.toFloatOrNull()
        // Prices such as "0" or "0.00" parse to 0F and show 免费; text that does not parse gives
        // null, so "abc" is shown as 价格：abc元.
        val joinPrice = if (price == 0F) {
            "价格：免费"
        } else {
            "价格：${item.price}元"
        }

        // 填充数据
        helper.setText(R.id.joinCircle, join)
            .setText(R.id.circleName, item.title)
            .setText(R.id.view_number, "浏览：${item.viewnum}")
            .setText(R.id.vip_number, "（${item.vipNum}人）")
            .setGone(R.id.vip_number, item.vipnum_show == "1")
            .setText(R.id.circleContent, item.content)
            .setText(R.id.joinPrice, joinPrice)

        // 群消息免打扰图标
        helper.setGone(R.id.vNotify,item.messageStatus=="0")

        // 加载圈子缩略图
        val circleImage = helper.getView<ImageView>(R.id.circleImage)
        GlideImageLoader().load(circleImage, item.poster)

        // 加载我的圈子封面图
        val myCircleImage = helper.getView<ImageView>(R.id.ivPoster)
        GlideImageLoader().load(myCircleImage, item.clubPoster ?: "")

        // 处理加入社群的时间
        item.vipInfo?.let {
            // 先显示出来
            helper.setGone(R.id.group_joined_Tips, true)
            helper.setText(R.id.joined_date, it.vipTime)
            // lastTime is concatenated as given, so "30" displays as 30天.
            helper.setText(R.id.remaining_time, it.lastTime + "天")
        } ?: helper.setGone(R.id.group_joined_Tips, false)

        helper.addOnClickListener(R.id.joinCircle, R.id.moreText)
    }

}
