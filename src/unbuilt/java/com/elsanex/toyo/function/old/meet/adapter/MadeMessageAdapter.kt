package com.elsanex.toyo.function.old.meet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.meet.bean.LeaveMessageBean
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.json.EmptyUtils

class MadeMessageAdapter(datas: List<LeaveMessageBean.LeaveMessageList.LeaveMessage>) :
    BaseQuickAdapter<LeaveMessageBean.LeaveMessageList.LeaveMessage, BaseViewHolder>(
        R.layout.item_made_recycle,
        datas
    ) {

    private val glideImageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: LeaveMessageBean.LeaveMessageList.LeaveMessage) {
        glideImageLoader.displayImage(mContext,
            item.getAvatar(),
            helper.getView<ImageView>(R.id.iv_user_ava)
        )
        helper.setText(R.id.tv_neg_name, item?.getUsername())
            .setText(R.id.tv_neg_msg, item?.getContent())
            .setGone(R.id.iv_image, EmptyUtils.isNotEmpty(item.getImg()))
            .addOnClickListener(R.id.iv_image)
            .setText(R.id.tv_neg_time, item?.getMsg_addtime())
        if (EmptyUtils.isNotEmpty(item.getImg())){
            glideImageLoader.displayImage(mContext,
                item.getImg(),
                helper.getView<ImageView>(R.id.iv_image)
            )
        }
    }
}
