/*
 * Binds the rows of a talent's page, picking a layout per item type and a binder per item class.
 * convert dispatches on the runtime class. Each binder sets every optional view to shown or hidden
 * on every call, because rows are recycled across items. Taps on child views are registered in the
 * binders so the owning screen gets them through the adapter's item-child listener, and the
 * current user's uid from UserManager decides which actions a row offers.
 */
package com.elsanex.toyo.function.yueban.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.yueban.bean.Action
import com.elsanex.toyo.function.yueban.bean.Data
import com.elsanex.toyo.function.yueban.bean.Watch
import com.elsanex.toyo.function.yueban.bean.Words
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.app.ViewUtil

/**
 * The four tabs of a talent's page in one adapter: activities (Data, type 1), moments (Action,
 * type 2), board messages (Words, type 3) and fans (Watch, type 4).
 */
class YueBanTalentAdapter<T : MultiItemEntity>(list: MutableList<T>) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {

    private val imageLoader = GlideImageLoader()

    /**
     * Each item's itemType must be one of these keys for its layout to be inflated. It must also
     * agree with the item's class, since convert binds by class and looks up ids from that layout.
     */
    init {
        addItemType(1, R.layout.event_act_item)
        addItemType(2, R.layout.yueban_talent_action_item)
        addItemType(3, R.layout.commom_item_comment_layout)
        addItemType(4, R.layout.common_user_item_layout)
    }

    /**
     * An item of any other class gets no binding and keeps whatever the recycled view last showed.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        when (item) {
            is Data -> bindEvent(helper, item)
            is Action -> bindAction(helper, item)
            is Words -> bindWords(helper, item)
            is Watch -> bindWatch(helper, item)
        }
    }

    /**
     * An e_type of user_event takes its join count from apply_number and its cover from the first
     * multimedia thumbnail; any other event uses membernum and img. The message count and
     * certification badge are hidden here on every bind.
     */
    private fun bindEvent(helper: BaseViewHolder, item: Data) {
        val event = item.data
        helper.setText(R.id.act_title, event.title)
                .setText(R.id.act_date, "时间：" + event.time)
                .setText(R.id.act_address, "地点：" + event.city)
                .setText(R.id.act_viewnum, "浏览：" + event.viewnum)
                .setText(R.id.act_membernum, "报名：" + if (item.e_type == "user_event") event.apply_number else event.membernum)
                .setText(R.id.act_price, event.show_price)
                .setVisible(R.id.tv_message_number, false)
                .setVisible(R.id.iv_certification, false)
        val cover = if (item.e_type == "user_event") event.multimedia_img?.img_thumbnail?.firstOrNull() else event.img
        imageLoader.load(mContext, cover, helper.getView<ImageView>(R.id.act_iv))
    }

    private fun bindAction(helper: BaseViewHolder, item: Action) {
        // Own moments hide the reward and send-gift buttons, since setGone shows a view only when
        // its flag is true. The text view shows only when subject is not empty.
        val mine = item.uid == UserManager.getInstance().uid
        helper.setText(R.id.nameTv, item.username)
                .setText(R.id.contentTv, item.subject)
                .setText(R.id.timeTv, item.time)
                .setText(R.id.tv_like_number, item.likeNum.toString())
                .setText(R.id.tv_comment_number, item.commentNum)
                .setImageResource(R.id.iv_is_like,
                        if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
                .setGone(R.id.contentTv, item.subject.isNotEmpty())
                .setGone(R.id.ibReward, !mine)
                .setGone(R.id.ibSendGift, !mine)
        imageLoader.load(mContext, item.avatar, helper.getView<ImageView>(R.id.headIv))
        val picture = helper.getView<ImageView>(R.id.ivImage)
        val thumbnail = item.multimedia_img.img_thumbnail?.firstOrNull()
        // multimedia_type 1 shows the first thumbnail, or hides the picture if there is none. Type
        // 2 shows the video cover frame, and any other type hides both.
        if (item.multimedia_type == 1 && thumbnail != null) {
            imageLoader.load(mContext, thumbnail, picture)
            ViewUtil.show(picture)
        } else {
            ViewUtil.hide(picture)
        }
        val video = helper.getView<FrameLayout>(R.id.rl_video)
        if (item.multimedia_type == 2) {
            imageLoader.load(mContext, item.multimedia_video.videoImg, helper.getView<ImageView>(R.id.iv_video))
            ViewUtil.show(video)
        } else {
            ViewUtil.hide(video)
        }
        // Registered on each bind so taps on these views reach the adapter's item-child listener
        // with this row's position.
        helper.addOnClickListener(R.id.ivMore)
                .addOnClickListener(R.id.headIv)
                .addOnClickListener(R.id.rl_video)
                .addOnClickListener(R.id.iv_is_like)
                .addOnClickListener(R.id.ibReward)
                .addOnClickListener(R.id.ibSendGift)
    }

    /**
     * The signed-in user sees delete on their own messages, and sees reward and send-gift only on
     * other people's messages.
     */
    private fun bindWords(helper: BaseViewHolder, item: Words) {
        val uid = UserManager.getInstance().uid
        helper.setText(R.id.new_name, item.username)
                .setText(R.id.new_content, item.content)
                .setText(R.id.new_time, item.addtime)
                .setText(R.id.new_praise, item.like_num.toString())
                .setText(R.id.new_reply, "· ${item.comment_num}")
                .setGone(R.id.tv_del, item.uid == uid)
                .setGone(R.id.ibReward, item.uid != uid)
                .setGone(R.id.ibSendGift, item.uid != uid)
                .setImageResource(R.id.iv_praise,
                        if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        imageLoader.load(mContext, item.avatar, helper.getView<ImageView>(R.id.new_img))
        val picture = helper.getView<ImageView>(R.id.ivImage)
        // The picture shows only when imginfo has a full image URL, but it loads the thumbnail;
        // the video frame likewise needs a videoUrl and then shows videoImg.
        if (TextUtils.isEmpty(item.imginfo.img)) {
            ViewUtil.hide(picture)
        } else {
            imageLoader.load(mContext, item.imginfo.img_thumbnail, picture)
            ViewUtil.show(picture)
        }
        val video = helper.getView<FrameLayout>(R.id.flVideo)
        if (TextUtils.isEmpty(item.videoinfo.videoUrl)) {
            ViewUtil.hide(video)
        } else {
            imageLoader.load(mContext, item.videoinfo.videoImg, helper.getView<ImageView>(R.id.ivVideo))
            ViewUtil.show(video)
        }
        helper.addOnClickListener(R.id.new_content)
                .addOnClickListener(R.id.new_img)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.ivVideo)
                .addOnClickListener(R.id.ivImage)
                .addOnClickListener(R.id.ibReward)
                .addOnClickListener(R.id.ibSendGift)
    }

    /**
     * Sex "1" gets the male icon and any other value gets the female one; the age is shown with
     * the age suffix.
     */
    private fun bindWatch(helper: BaseViewHolder, item: Watch) {
        helper.setText(R.id.tvUserName, item.username)
                .setText(R.id.tvAge, "${item.age}岁")
                .setImageResource(R.id.ivSex, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
        imageLoader.load(mContext, item.avatar, helper.getView<ImageView>(R.id.ivAvatar))
    }
}
