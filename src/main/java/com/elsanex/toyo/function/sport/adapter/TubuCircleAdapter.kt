/*
 * Binds HomeItemBean items into one of two card layouts, chosen by the item's type. Each card gets
 * the poster image and four text fields. Only vertical-type items also get a join button, which
 * opens the circle screen with the item's id, title and poster. They also get position-based side
 * margins: 15dp at the list ends and 5dp between cards.
 */
package com.elsanex.toyo.function.sport.adapter

import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.sport.view.circle.TubuCircleActivity
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.Utils

/**
 * datas is kept so convert can compare an item's position against the last index.
 */
class TubuCircleAdapter(val datas: List<HomeItemBean>) :
    BaseMultiItemQuickAdapter<HomeItemBean, BaseViewHolder>(datas) {
    companion object {
        const val TYPE_HORIZONTAL = 1
        const val TYPE_VERTICAL = 2
    }

    private val glideImageLoader = GlideImageLoader()

    /**
     * convert compares item.type with TYPE_VERTICAL, so these constants and their registered
     * layouts must stay in step.
     */
    init {
        addItemType(TYPE_HORIZONTAL, R.layout.tubu_circle_horizontal_item_layout)
        addItemType(TYPE_VERTICAL, R.layout.tubu_circle_vertical_item_layout)
    }

    override fun convert(helper: BaseViewHolder, item: HomeItemBean) {
        val ivPoster = helper.getView<AppCompatImageView>(R.id.ivPoster)
        // This runs for both types, so both layouts need ivPoster and the four text view ids.
        glideImageLoader.load(Utils.getApp(), item.poster, ivPoster)

        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvLocation, item.location)
        helper.setText(R.id.tvViewingCount, item.viewnum)
        helper.setText(R.id.tvMembers, item.membernum)

        if (item.type == TYPE_VERTICAL) {
            // cid, title and poster are asserted non-null only when the button is tapped; a null
            // one throws NullPointerException at that moment, not during binding.
            helper.getView<AppCompatButton>(R.id.btnJoin).setOnClickListener {
                toTubuCircleActivity(item.cid!!, item.title!!, item.poster!!)
            }

            val llRoot = helper.getView<LinearLayoutCompat>(R.id.llRoot)
            val params = llRoot.layoutParams as RecyclerView.LayoutParams
            //左
            if (helper.adapterPosition == 0) {
                params.marginStart = AutoSizeUtils.dp2px(Utils.getApp(), 15f)
            } else {
                params.marginStart = AutoSizeUtils.dp2px(Utils.getApp(), 5f)
            }

            //右
            if (helper.adapterPosition == datas.size - 1) {
                params.marginEnd = AutoSizeUtils.dp2px(Utils.getApp(), 15f)
            } else {
                params.marginEnd = AutoSizeUtils.dp2px(Utils.getApp(), 5f)
            }

            // Both margins are set on every bind because views are recycled and would otherwise
            // keep margins from an earlier position. Assigning layoutParams back applies the
            // change.
            llRoot.layoutParams = params
        }
    }

    private fun toTubuCircleActivity(cid: String, title: String, posterUrl: String) {
        // mContext comes from the base adapter; the extra keys match those used when the splash
        // screen opens a web page.
        val intent = Intent(mContext, TubuCircleActivity::class.java)
        intent.putExtra("extra_id", cid)
        intent.putExtra("extra_title", title)
        intent.putExtra("extr_url", posterUrl)
        mContext.startActivity(intent)
    }
}
