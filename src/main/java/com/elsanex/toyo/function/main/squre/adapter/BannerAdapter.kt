/*
 * Fills each banner page with its bean's picture through Glide.
 */
package com.elsanex.toyo.function.main.squre.adapter

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import me.valmetor.base.net.bean.CommonBannerBean

/** Banner of pictures (CommonBannerBean.img), one a page. */
class BannerAdapter(list: MutableList<CommonBannerBean>) : BannerImageAdapter<CommonBannerBean>(list) {
    /**
     * Glide.with(itemView) ties the request to the view's host, and loading into the same
     * ImageView replaces an earlier request when a page is reused.
     */
    override fun onBindView(holder: BannerImageHolder, data: CommonBannerBean, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data.img).into(holder.imageView)
    }
}
