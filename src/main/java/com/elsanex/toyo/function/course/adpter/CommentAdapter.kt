/*
 * Binds each CommentBean to the shared comment row: the avatar into the image through one loader
 * reused for all rows, then the username, content and addtime as given.
 */
package com.elsanex.toyo.function.course.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CommentBean
import com.umeng.pro.GlideImageLoader

/** The comments under a course: avatar, name, text and time. */
class CommentAdapter(datas: MutableList<CommentBean>) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.commom_item_comment_layout, datas) {
    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        imageLoader.load(mContext, item.avatar, helper.getView<ImageView>(R.id.new_img))
        helper.setText(R.id.new_name, item.username)
            .setText(R.id.new_content, item.content)
            .setText(R.id.new_time, item.addtime)
    }
}
