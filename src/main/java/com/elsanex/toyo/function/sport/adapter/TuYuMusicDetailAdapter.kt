package com.elsanex.toyo.function.sport.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.sport.bean.TuYuMusicDetail

/** The songs of a music kind; the play button of a row is a child click (R.id.play). */
class TuYuMusicDetailAdapter :
    BaseQuickAdapter<TuYuMusicDetail, BaseViewHolder>(R.layout.item_tuyu_music_detail, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: TuYuMusicDetail) {
        helper.setText(R.id.tvTitle, item.title)
            .addOnClickListener(R.id.play)
    }
}
