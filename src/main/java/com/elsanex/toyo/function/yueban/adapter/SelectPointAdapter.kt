package com.elsanex.toyo.function.yueban.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.bean.PoiPoint

/**
 * Places found around the map centre; the picked one shows a check mark. selectedPosition is the
 * index of the picked row.
 */
class SelectPointAdapter(points: MutableList<PoiPoint>) :
        BaseQuickAdapter<PoiPoint, BaseViewHolder>(R.layout.item_select_point, points) {

    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: PoiPoint) {
        helper.setText(R.id.tvPointName, item.poiInfo.name)
                .setText(R.id.tvPointAddress, item.poiInfo.address)
                .setGone(R.id.ivChecked, item.isChecked)
    }
}
