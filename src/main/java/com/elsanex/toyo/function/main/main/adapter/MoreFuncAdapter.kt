/*
 * Binds each menu entry to a row showing its name and its icon, loaded through one
 * GlideImageLoader kept by the adapter; unlike HomeMenuAdapter, it leaves the row width to the
 * layout.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.HomepageMenuBean
import com.umeng.pro.GlideImageLoader

class MoreFuncAdapter : BaseQuickAdapter<HomepageMenuBean, BaseViewHolder>(R.layout.adapter_more_func){

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: HomepageMenuBean) {
        helper.setText(me.valmetor.base.R.id.tvTitle,item.name)
        val imageView = helper.getView<ImageView>(R.id.ivImg)

        imageLoader.loadImage(mContext,item.icon,imageView)
    }

}
