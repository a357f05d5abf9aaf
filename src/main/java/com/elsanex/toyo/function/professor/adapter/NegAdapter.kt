/*
 * Binds each NegBean to one item_neg_recycle row. The avatar is loaded into iv_user_ava through a
 * GlideImageLoader, and username, thread_text and time fill the three text views.
 */
package com.elsanex.toyo.function.professor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.bean.NegotiatingBean
import com.umeng.pro.GlideImageLoader

class NegAdapter(datas: List<NegotiatingBean.NegBean>) :
    BaseQuickAdapter<NegotiatingBean.NegBean, BaseViewHolder>(
        R.layout.item_neg_recycle,
        datas
    ) {
    /**
     * A single loader is created per adapter and reused for every row it binds.
     */
    private val imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: NegotiatingBean.NegBean) {
        imageLoader.load(
            mContext,
            item.avatar,
            helper.getView(R.id.iv_user_ava)
        )
        helper.setText(R.id.tv_neg_name, item.username)
            .setText(R.id.tv_neg_msg, item.thread_text)
            .setText(R.id.tv_neg_time, item.time)
    }

}
