package com.elsanex.toyo.function.topic.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.umeng.pro.GlideImageLoader

import me.valmetor.base.tools.json.EmptyUtils

class TopicAdapter(datas: MutableList<TopicBean.MsgBean>) : BaseQuickAdapter<TopicBean.MsgBean, BaseViewHolder>(R.layout.item_topic_recycle_layout,datas) {
    private var imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: TopicBean.MsgBean) {
        // Tips that are null, empty or only whitespace hide the tips view entirely.
        helper.setText(R.id.tv_date, item.create_date)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_tips, item.tips)
            .setGone(R.id.tv_tips, EmptyUtils.isNotEmpty(item.tips?.trim()))
            .setText(R.id.tv_look_number, item.visit_num)
            .setText(R.id.tv_comment_number, item.comment_num)
            .setText(R.id.tvLikeCount, item.like_num.toString())
            .setVisible(R.id.tv_message_number,EmptyUtils.isNotEmpty(item.message_status) && item.message_status == "0")
        imageLoader.displayImage(mContext,item.list_poster,helper.getView(R.id.iv_counseling_info))
        val tvLikeCount = helper.getView<AppCompatTextView>(
            R.id.tvLikeCount
        )
        // The icon is set on every bind because rows are recycled; only is_do == 1 shows the liked
        // icon.
        tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(
            this.mContext.resources.getDrawable(
                if (item.is_do != 1) R.drawable.icon_counseling_nolike else R.drawable.icon_counseling_liked
            ), null, null, null
        )
        // The activity's onItemChildClick receives only these ids.
        helper.addOnClickListener(R.id.tvLikeCount).addOnClickListener(R.id.tvShare).addOnClickListener(R.id.tv_look_number).addOnClickListener(R.id.tv_comment_number)
    }


}
