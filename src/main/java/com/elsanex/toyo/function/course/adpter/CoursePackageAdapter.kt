/*
 * Binds course package cards in a RecyclerView. For each item, convert sets the card's top margin,
 * then picks the price line and the poster. It then fills the text fields, the update badge and
 * the collection icon through chained BaseViewHolder setters. The collection icon is registered as
 * a child click target, so taps on it reach the adapter's item-child click listener instead of
 * being handled here.
 */
package com.elsanex.toyo.function.course.adpter

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.net.bean.CoursePackageBean
import com.umeng.pro.GlideImageLoader

/**
 * Binds one course package card per row, with a single GlideImageLoader shared by all rows.
 */
class CoursePackageAdapter(datas:MutableList<CoursePackageBean>) :BaseQuickAdapter<CoursePackageBean,BaseViewHolder>(R.layout.course_package_item_layout,datas){
    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: CoursePackageBean) {
        val llContent = helper.getView<ConstraintLayout>(R.id.llContent)
        val params = llContent.layoutParams  as RecyclerView.LayoutParams
        // The first row gets a 10dp top margin and every later row 5dp, converted to pixels by
        // AutoSizeUtils; position 0 gets dp2px(10) and position 3 gets dp2px(5).
        params.topMargin = if (helper.absoluteAdapterPosition == 0){
            AutoSizeUtils.dp2px(mContext, 10F)
        }else{
            AutoSizeUtils.dp2px(mContext, 5F)
        }
        llContent.layoutParams = params

        // Mode 1 shows the item's mode description; any other mode shows a label built from price.
        val mode = if (item.mode == 1){
            item.modeDescription
        }else{
            "价格：${item.price}"
        }
        // newPoster is used unless it is null or empty, in which case poster is used.
        val poster = if (TextUtils.isEmpty(item.newPoster)) {  item.poster } else { item.newPoster }
        imageLoader.load(
            mContext,
            poster,
            helper.getView(R.id.ivPoster)
        )
        helper.setText(me.valmetor.base.R.id.tvTitle, item.title)
            .setText(R.id.tvCourseType, item.tag)
            .setText(R.id.tvPrice, mode)
            .setText(R.id.tvSubTitle, item.subtitle)
            .setText(R.id.tvRatingNum, "${item.score}分")
            .setText(R.id.tvRankText, item.ranking)
            .setText(R.id.tvCourseNum, "共${item.courseNum}篇")
            .setText(R.id.tvCourseNum, "共${item.courseNum}篇")
            .setText(R.id.tvCommentNum, "评论${item.totalCommentNum}")
            .setText(R.id.tvLikeNum, "点赞${item.totalLikeNum}")
            .setGone(R.id.tvUpdate,item.messageStatus == "0")
            .setImageResource(R.id.ivCollection,if (item.collection == 1) R.drawable.ic_collected else R.drawable.ic_collect)
            .addOnClickListener(R.id.ivCollection)
    }
}
