/*
 * Binds each BannerBean page by loading its img into the holder's image view with Glide.
 */
package com.elsanex.toyo.function.main.main.adapter

import com.bumptech.glide.Glide
import com.elsanex.toyo.function.main.main.bean.BannerBean
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 首页轮播图：每页一张图片
 */
class ImageBannerAdapter(list: MutableList<BannerBean>) : BannerImageAdapter<BannerBean>(list) {
    override fun onBindView(holder: BannerImageHolder, data: BannerBean, position: Int, size: Int) {
        // Glide is bound to the page's own view, so the load follows that view's lifecycle.
        Glide.with(holder.itemView).load(data.img).into(holder.imageView)
    }
}
