/*
 * Binds each Moment to a grid card showing the avatar, name, age, text, time and gender icon, with
 * the current user's id deciding whether the more button or the delete button applies. In match
 * mode the card also shows a status line chosen from matchStatus, and only the fallback status
 * makes that line clickable. Click events for the more, delete and status views go through the
 * base adapter's child-click listener to whoever owns the adapter.
 */
package com.elsanex.toyo.function.tubufriend.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * isMatchMode is a public var read on every bind, so a caller that changes it must refresh the
 * adapter before rows reflect it.
 */
class MomentAdapter(moments: MutableList<Moment>, var isMatchMode: Boolean = false) : BaseQuickAdapter<Moment, BaseViewHolder>(R.layout.tubu_friend_moment_item_layout, moments) {

    private var glideImageLoader = GlideImageLoader()
    /**
     * Only referenced here, not read by convert.
     */
    private val momentBgResArr = arrayListOf(
            R.drawable.tubu_friend_moment_bg_01,
            R.drawable.tubu_friend_moment_bg_02, R.drawable.tubu_friend_moment_bg_03,
            R.drawable.tubu_friend_moment_bg_04
    )

    override fun convert(helper: BaseViewHolder, item: Moment) {
        val avatarIv = helper.getView<AppCompatImageView>(R.id.friend_moment_item_iv_avatar)
        glideImageLoader.displayImage(mContext, item.avatar, avatarIv)

        val ageText = item.age.toString() + "岁"
        // For example, matchStatus 1 with matchCount 12 shows "推荐人数：12人", while any value other
        // than 0 or 1 shows the self-pick prompt.
        val status = when (item.matchStatus) {
            0 -> "审核中"
            1 -> {
                "推荐人数：${item.matchCount}人"
            }
            else -> {
                helper.addOnClickListener(R.id.tvStatus)
                "我要自选推荐"
            }
        }
        helper.setText(R.id.tvUserName, item.username)
              .setText(R.id.tvAge, ageText)
              .setText(R.id.tvContent, item.subject)
              .setText(R.id.tvPostTime, item.time)
              .setText(R.id.tvStatus, status)
              .setImageResource(R.id.ivGender, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
              .setGone(R.id.ibMore, item.uid != UserManager.getInstance().getUid())
              .setGone(R.id.tvDelete, item.uid == UserManager.getInstance().getUid() && !isMatchMode)
              .setGone(R.id.vNotify, item.msgStatus == "0")
              .setVisible(R.id.tvStatus, isMatchMode)
              .addOnClickListener(R.id.ibMore)
              .addOnClickListener(R.id.tvDelete)

        val cardView = helper.getView<CardView>(R.id.cardView)
        // The cast holds only while the card is the item root laid out by a GridLayoutManager; any
        // other layout manager throws ClassCastException here.
        val lp = cardView.layoutParams as GridLayoutManager.LayoutParams
        // the first row gets a larger top margin
        if (helper.adapterPosition == 0 || helper.adapterPosition == 1) {
            // Positions 0 and 1 get 10dp and every later position gets 3dp; the margin is set on
            // every bind because recycled views keep the previous row's value.
            lp.topMargin = AutoSizeUtils.dp2px(mContext, 10F)
        } else {
            lp.topMargin = AutoSizeUtils.dp2px(mContext, 3F)
        }
    }

}
