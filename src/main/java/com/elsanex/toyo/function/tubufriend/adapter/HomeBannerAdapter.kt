package com.elsanex.toyo.function.tubufriend.adapter

import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.umeng.pro.GlideImageLoader
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Banner of activities: each page shows an activity's poster; a tap hands the HomeItemBean to the
 * banner's listener.
 */
class HomeBannerAdapter(acts: List<HomeItemBean>) : BannerImageAdapter<HomeItemBean>(acts) {

    private val imageLoader = GlideImageLoader()

    override fun onBindView(holder: BannerImageHolder, data: HomeItemBean, position: Int, size: Int) {
        imageLoader.load(holder.imageView.context, data.poster ?: data.img, holder.imageView)
    }
}
