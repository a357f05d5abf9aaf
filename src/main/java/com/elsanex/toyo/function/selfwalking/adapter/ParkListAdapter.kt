package com.elsanex.toyo.function.selfwalking.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.selfwalking.bean.CityPark
import com.umeng.pro.GlideImageLoader

/**
 * The parks of the city, nearest first, with their distance from the user. businessType is the
 * list's purpose (-2 self-service hiking, -1 pick a park, 1 companion, 2 约步, 3 online races).
 */
class ParkListAdapter(private val businessType: Int, parks: MutableList<CityPark>) :
        BaseQuickAdapter<CityPark, BaseViewHolder>(R.layout.self_walking_park_item_layout, parks) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: CityPark) {
        helper.setText(R.id.tvParkName, item.name)
                .setText(R.id.tvParkDistance, "距我 ${item.distance} 公里")
        imageLoader.load(mContext, item.parkImg, helper.getView<ImageView>(R.id.ivParkImg))
    }
}
