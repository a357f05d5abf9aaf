/*
 * Opens ImagePagerActivity at the tapped banner position. It passes the full url list and ignores
 * the banner's data argument.
 */
package com.elsanex.toyo.function.yueban.view

import com.elsanex.toyo.common.view.ImagePagerActivity
import com.youth.banner.listener.OnBannerListener

internal class BannerImageClickListener(
    private val imgUrls: List<String>,
    private val activity: YuebanDetailActivity
) : OnBannerListener<String> {
    override fun OnBannerClick(data: String?, position: Int) {
        ImagePagerActivity.start(activity.rxContext, imgUrls, position)
    }

}
