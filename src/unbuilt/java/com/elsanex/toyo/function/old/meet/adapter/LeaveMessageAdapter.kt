package com.elsanex.toyo.function.old.meet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.meet.bean.LeaveMessageBean
import com.umeng.pro.GlideImageLoader

class LeaveMessageAdapter(datas: List<LeaveMessageBean.LeaveMessageList.LeaveMessage>) :
    BaseQuickAdapter<LeaveMessageBean.LeaveMessageList.LeaveMessage, BaseViewHolder>(
        R.layout.item_neg_recycle,
        datas
    ) {

    private val glideImageLoader = GlideImageLoader()
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: LeaveMessageBean.LeaveMessageList.LeaveMessage) {
        glideImageLoader.displayImage(mContext,
            item.getAvatar(),
            helper.getView<ImageView>(R.id.iv_user_ava)
        )
        helper.setText(R.id.tv_neg_name, item?.getUsername())
            .setText(R.id.tv_neg_msg, item?.getContent())
            .addOnClickListener(R.id.iv_user_ava)
            .setText(R.id.tv_neg_time, item?.getMsg_addtime())
    }
}
