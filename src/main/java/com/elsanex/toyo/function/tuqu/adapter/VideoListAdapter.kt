/*
 * Binds each URL string to a list row: a cover image loaded from that same URL, plus the row's
 * video container and play button, is registered with the shared GSYVideoHelper under the row's
 * adapter position. Tapping play makes that row the playing one and starts playback through the
 * helper.
 */
package com.elsanex.toyo.function.tuqu.adapter

import android.content.Context
import android.widget.ImageView
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper
import com.umeng.pro.GlideImageLoader

class VideoListAdapter(private val videoHelper: GSYVideoHelper, private val context: Context, private val builder: GSYVideoHelper.GSYVideoHelperBuilder) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_video_list) {

    private lateinit var imageView: ImageView
    private val imageLoader: GlideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: String) {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoader.loadImage(context, item, imageView)
        val play = helper.getView<AppCompatImageView>(R.id.play)
        videoHelper.addVideoPlayer(helper.adapterPosition, imageView, item, helper.getView<ViewGroup>(R.id.video), play)
        play.setOnClickListener {
            // The playing position is recorded before notifyDataSetChanged rebinds every row, and
            // the builder gets the URL before startPlay is called.
            videoHelper.setPlayPositionAndTag(helper.adapterPosition, item)
            notifyDataSetChanged()
            builder.setUrl(item)
            videoHelper.startPlay()
        }
    }


}
