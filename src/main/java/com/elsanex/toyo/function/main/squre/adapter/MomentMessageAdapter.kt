/*
 * Binds message-list rows: username, text, avatar, an unread badge, and a preview area chosen by
 * the attached content's multimedia_type. The avatar is registered as a child click target. Row
 * views are recycled, so every path sets the visibility of all three preview views and nothing
 * carries over from a previous row.
 */
package com.elsanex.toyo.function.main.squre.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.bean.MomentMessage
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.json.EmptyUtils

class MomentMessageAdapter(datas: ArrayList<MomentMessage>) : BaseQuickAdapter<MomentMessage, BaseViewHolder>(R.layout.item_trends_message_recycle, datas) {
    private val glideImageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: MomentMessage) {
        helper.setText(R.id.tv_desc, item.text)
                .setText(R.id.tv_title, item.username)
                .setGone(R.id.tv_message_number, EmptyUtils.isNotEmpty(item.is_unread) && item.is_unread == "0")
                .addOnClickListener(R.id.iv_user_ava)

        glideImageLoader.load(mContext, item.avatar, helper.getView(R.id.iv_user_ava))
        val content = item.content
        // With no attached content, all three preview views are made invisible, and
        // setVisible(false) keeps their space in the layout.
        if (content == null) {
            helper.setVisible(R.id.iv_image, false)
                    .setVisible(R.id.iv_video_play, false)
                    .setVisible(R.id.tv_message, false)
        } else {
            // Type "0" shows text only, and "2" shows the image with the play overlay and no text.
            // Types "1", "3" and "4" show image and text, and any other value hides all three. In
            // the text branches, the text is visible only when content.content is non-empty.
            when (content.multimedia_type) {
                "0" -> {
                    helper.setText(R.id.tv_message, content.content)
                            .setVisible(R.id.tv_message, EmptyUtils.isNotEmpty(content.content))
                            .setVisible(R.id.iv_image, false)
                            .setVisible(R.id.iv_video_play, false)
                }
                "2" -> {
                    glideImageLoader.load(mContext, content.img, helper.getView(R.id.iv_image))
                    // The image load is started before the emptiness check, but the image view
                    // stays invisible when img is empty.
                    helper.setVisible(R.id.iv_image, EmptyUtils.isNotEmpty(content.img))
                            .setVisible(R.id.iv_video_play, true)
                            .setVisible(R.id.tv_message, false)
                }
                "1", "3", "4" -> {
                    glideImageLoader.load(mContext, content.img, helper.getView(R.id.iv_image))
                    helper.setText(R.id.tv_message, content.content)
                            .setVisible(R.id.tv_message, EmptyUtils.isNotEmpty(content.content))
                            .setVisible(R.id.iv_image, true)
                            .setVisible(R.id.iv_video_play, false)
                }
                else -> {
                    helper.setVisible(R.id.iv_image, false)
                            .setVisible(R.id.iv_video_play, false)
                            .setVisible(R.id.tv_message, false)
                }
            }
        }
    }
}
