/*
 * Binds each AudioDataBean to one adapter_audio_item row. It rounds the image view and loads the
 * poster through a lazily created GlideImageLoader. It then fills the time, title, view count,
 * apply count and price, and hides the message badge when messageStatus is "0". Taps on
 * llReadCount go to the adapter's item-child click listener rather than the row click.
 */
package com.elsanex.toyo.function.audio.list

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.adapter.round
import me.valmetor.base.net.bean.AudioDataBean
import com.umeng.pro.GlideImageLoader

class AudioItemAdapter : BaseQuickAdapter<AudioDataBean, BaseViewHolder>(R.layout.adapter_audio_item) {
    private val imageLoader by lazy {
        GlideImageLoader()
    }
    
    override fun convert(helper: BaseViewHolder, item: AudioDataBean) {
        val image = helper.getView<ImageView>(R.id.image)
        image.apply { round() }
        imageLoader.loadImage(mContext, item.poster, image)
        helper.setText(R.id.tv_time, item.time)
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_read_count, "${item.viewnum}")
                .setText(R.id.tv_apply, "${item.applyNum}")
                .setText(R.id.tv_price, "${item.priceShow}")
                .setGone(R.id.tv_message_number, item.messageStatus == "0")
        helper.addOnClickListener(R.id.llReadCount)
    }
}
