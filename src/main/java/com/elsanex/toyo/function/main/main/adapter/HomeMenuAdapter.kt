/*
 * Shows home menu entries as an icon plus a title, loading each icon through GlideImageLoader and
 * forcing every row to one shared width.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.R
import me.valmetor.base.net.bean.HomepageMenuBean
import com.umeng.pro.GlideImageLoader

class HomeMenuAdapter protected constructor(): BaseQuickAdapter<HomepageMenuBean, BaseViewHolder>(com.elsanex.toyo.R.layout.adapter_more_func){

    // Item width: fixed 80dp, or a fifth of the screen when few items would not fill it
    private val itemWidth by lazy {
        val width = mContext.resources.displayMetrics.widthPixels
        var itemW = AutoSizeUtils.dp2px(mContext, 80F)
        if (mData.size <=5 ) {
            if(mData.size < 5){
                if (itemW * mData.size >= width) {
                    itemW = width / 5
                }
            }else{
                itemW = width / 5
            }
        }
        itemW
    }

    private val imageLoader:GlideImageLoader = GlideImageLoader()


    override fun convert(helper: BaseViewHolder, item: HomepageMenuBean) {
        helper.setText(R.id.tvTitle,item.name)
        var imageView = helper.getView<ImageView>(com.elsanex.toyo.R.id.ivImg)

        imageLoader.loadImage(mContext,item.icon,imageView)
        var layoutParams = helper.itemView.layoutParams
        layoutParams.width = itemWidth
        helper.itemView.layoutParams = layoutParams
    }
}
