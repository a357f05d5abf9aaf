/*
 * Binds numbered audio rows: the title gets the one-based adapter position as a prefix, so
 * position 0 shows "1、" before the title, next to the introduction and a like-count label.
 */
package com.elsanex.toyo.function.course.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.AudioDataBean

class CoursePackageItemAdapter(datas:MutableList<AudioDataBean>) :BaseQuickAdapter<AudioDataBean,BaseViewHolder>(R.layout.course_list_item_layout, datas) {
    override fun convert(helper: BaseViewHolder, item: AudioDataBean) {
        helper.setText(me.valmetor.base.R.id.tvTitle, "${helper.absoluteAdapterPosition + 1}、${item.title}")
            .setText(R.id.tvSubTitle, item.introduction)
            .setText(R.id.tvLikeNum, "${item.likeNum}点赞")
    }
}
