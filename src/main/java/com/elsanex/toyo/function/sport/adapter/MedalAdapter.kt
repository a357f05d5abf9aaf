package com.elsanex.toyo.function.sport.adapter

import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.net.bean.Medal
import me.valmetor.base.tools.app.Utils

/**
 * The user's hiking certificates and medals. Each image is named after its url, the name the
 * medal viewer's shared-element transition matches on.
 */
class MedalAdapter(medals: MutableList<Medal>) : BaseQuickAdapter<Medal, BaseViewHolder>(R.layout.item_medal, medals) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: Medal) {
        val ivMedal = helper.getView<android.widget.ImageView>(R.id.ivMedal)
        ViewCompat.setTransitionName(ivMedal, item.imgUrl)
        glideImageLoader.load(Utils.getApp(), item.imgUrl, ivMedal)
        helper.setText(R.id.tvTitle, item.title)
    }
}
