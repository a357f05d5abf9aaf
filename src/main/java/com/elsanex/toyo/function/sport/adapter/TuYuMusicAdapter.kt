/*
 * Binds each music kind's row: the poster is loaded through one shared GlideImageLoader with the
 * application context, and the title is set as text. The list starts empty.
 */
package com.elsanex.toyo.function.sport.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.sport.bean.TuYuMusic
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.app.Utils

/** The kinds of hiking music, each with its poster. */
class TuYuMusicAdapter : BaseQuickAdapter<TuYuMusic, BaseViewHolder>(R.layout.item_tuyu_music, arrayListOf()) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: TuYuMusic) {
        glideImageLoader.load(Utils.getApp(), item.poster, helper.getView(R.id.ivPoster))
        helper.setText(R.id.tvTitle, item.title)
    }
}
