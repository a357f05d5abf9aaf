package com.elsanex.toyo.function.main.home.adapter

import com.bumptech.glide.Glide
import com.elsanex.toyo.function.main.home.bean.ClubPagerBean
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * The older home page's banner: each page shows its picture; a tap hands the ClubPagerBean to the
 * banner's listener.
 */
class ClubPagerAdapter(list: MutableList<ClubPagerBean>) : BannerImageAdapter<ClubPagerBean>(list) {
    override fun onBindView(holder: BannerImageHolder, data: ClubPagerBean, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data.img).into(holder.imageView)
    }
}
