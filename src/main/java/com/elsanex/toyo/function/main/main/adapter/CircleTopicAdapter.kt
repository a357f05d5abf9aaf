/*
 * Binds one hot topic per list row: title, a tag line and a heat count as text, then the banner
 * loaded by Glide into ivTopicImg with a loading placeholder and 6dp rounded corners.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.net.bean.HotTopic
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class CircleTopicAdapter(datas: MutableList<HotTopic>) : BaseQuickAdapter<HotTopic, BaseViewHolder>(R.layout.circle_topic_item_layout, datas) {

    override fun convert(helper: BaseViewHolder, item: HotTopic) {
        helper.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvTag, "标签：" + item.topic_tag)
            .setText(R.id.tvHot, "热度：" + item.number + "条")
            .setGone(R.id.tvHot, item.popularity_tag == 1)
            .setGone(R.id.llTag, !TextUtils.isEmpty(item.topic_tag))
        val topicImg = helper.getView<ImageView>(R.id.ivTopicImg)
        Glide.with(mContext)
            .load(item.banner)
            .placeholder(R.drawable.common_img_placeholder_loading)
            .transform(RoundedCorners(AutoSizeUtils.dp2px(mContext, 6f)))
            .into(topicImg)
    }
}
