/*
 * Renders a mixed personal-circle feed in one RecyclerView, with four row kinds: posts, events,
 * comments and members. convert routes each holder by its view type to a bind method, which casts
 * the item to the matching bean. The bind methods set text, visibility and click targets, and load
 * images through one shared GlideImageLoader. Clicks on marked child views go to the adapter's
 * child-click listener, while an image tapped in a post grid is posted on the EventBus as an
 * ImagePreviewEvent. Media sizes come from the reported width and height. Image comments scale at
 * once, while video thumbnails are sized after their container has been laid out.
 */
package com.elsanex.toyo.function.personalcircle.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityItem
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleDynamic
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleUser
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleWords
import com.elsanex.toyo.view.MultiImageView
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.view.CircleImageView
import org.simple.eventbus.EventBus
import com.umeng.pro.GlideImageLoader
import unnamed.ImagePreviewEvent

/**
 * Each item's getItemType must be 1 to 4 and match its bean class, because convert casts the item
 * according to the view type.
 */
class PersonalCircleDetailAdapter<T : MultiItemEntity>(datas: List<T>) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(datas) {

    private val imageLoader = GlideImageLoader()

    /**
     * These numbers are the view types that convert switches on: 1 post, 2 event, 3 comment, 4
     * member.
     */
    init {
        addItemType(1, R.layout.yueban_action_item_layout)
        addItemType(2, R.layout.event_act_item)
        addItemType(3, R.layout.yueban_words_item_layout)
        addItemType(4, R.layout.common_user_item_layout)
    }



    /**
     * A view type outside 1 to 4 falls through the when, so the row is left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        when (helper.itemViewType) {
            1 -> bindDynamic(helper, item as PersonalCircleDynamic)
            2 -> bindActivityItem(helper, item as PersonalCircleActivityItem)
            3 -> bindWords(helper, item as PersonalCircleWords)
            4 -> bindUser(helper, item as PersonalCircleUser)
        }
    }

    /**
     * Uses the same event row as the single-list adapter, but hides the price and message count
     * and adds the push-to-fans toggle.
     */
    private fun bindActivityItem(helper: BaseViewHolder, item: PersonalCircleActivityItem) {
        // When isShowPush is null it becomes -1 and the button is removed. A value of 0 shows the
        // unpushed label unchecked, 1 shows the pushed label checked, and any other non-negative
        // value shows the pushed label unchecked.
        helper.setText(R.id.act_title, item.title)
                .setText(R.id.act_date, "时间：${item.time}")
                .setText(R.id.act_address, "地点：${item.city}")
                .setText(R.id.act_viewnum, "浏览：${item.viewnum}")
                .setText(R.id.act_membernum, "报名：${item.apply_number}")
                .setVisible(R.id.tv_message_number, false)
                .setGone(R.id.act_membernum, true)
                .setGone(R.id.pushToFans, (item.isShowPush?:-1) >= 0)
                .setText(R.id.pushToFans,if(item.isShowPush == 0)"推送给粉丝" else "已推送")
                .setChecked(R.id.pushToFans, item.isShowPush == 1)
                .addOnClickListener(R.id.pushToFans)
        helper.setVisible(R.id.act_price, false)
        // Index 0 requires at least one thumbnail per event.
        imageLoader.loadImage(mContext, item.multimedia_img.img_thumbnail[0], helper.getView<ImageView>(R.id.act_iv))
    }

    /**
     * A sex of exactly "1" selects the male icon, and any other value, including null, selects the
     * female icon.
     */
    private fun bindUser(helper: BaseViewHolder, item: PersonalCircleUser) {
        val headImg = helper.getView<CircleImageView>(R.id.iv_head)
        helper.setText(R.id.tv_username, item.username)
                .setImageResource(R.id.iv_sex, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
                .setText(R.id.tv_age, "${item.age}岁")
                .setText(R.id.tvJoinDate, item.time)
                .setVisible(R.id.tvJoinDate, true)
                .setVisible(R.id.ivWelcome, false)
                .addOnClickListener(R.id.iv_head)
        // The avatar border follows the same "1" test: the primary theme colour for male and a
        // fixed pink for everyone else.
        if (item.sex == "1") {
            headImg.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
        } else {
            headImg.setBorderColor(Color.parseColor("#ea105e"))
        }
        imageLoader.loadAvatar(mContext, item.avatar,headImg)
    }

    /**
     * The delete button is visible only on the current user's own comment, and the reward and gift
     * buttons only on other users' comments. The text view is removed when the content is empty.
     */
    private fun bindWords(helper: BaseViewHolder, item: PersonalCircleWords) {
        val contentView = helper.getView<ImageView>(R.id.new_img)
        helper.setText(R.id.new_name, item.username)
                .setText(R.id.new_content, item.content)
                .setText(R.id.new_time, item.addtime)
                .setText(R.id.new_praise,item.like_num.toString())
                .setText(R.id.new_reply,"· ${item.comment_num}")
                .setImageResource(R.id.iv_praise,if(item.userIsLike=="1")R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
                .setGone(R.id.tv_del, item.uid == UserManager.getInstance().getUserId())
                .setGone(R.id.ibReward, item.uid != UserManager.getInstance().getUserId())
                .setGone(R.id.ibSendGift, item.uid != UserManager.getInstance().getUserId())
                .setGone(R.id.new_content, item.content.isNotEmpty())
        imageLoader.loadImage(mContext, item.avatar, contentView)
        val multiImage = helper.getView<ImageView>(me.valmetor.base.R.id.ivImage)
        // A null imginfo or an empty thumbnail hides the image. Otherwise the image view is scaled
        // and loaded each time, so a recycled holder never keeps the previous row's image.
        if (TextUtils.isEmpty(item.imginfo?.img_thumbnail)) {
            ViewUtil.hide(multiImage)
        } else {
            // A thumbnail requires img_size with width and height present, because the !!
            // operators throw otherwise.
            scaleImageView(multiImage, item.imginfo?.img_size?.width!!,
                    item.imginfo?.img_size?.height!!)
            imageLoader.loadImage(mContext, item.imginfo?.img_thumbnail,multiImage)
            ViewUtil.show(multiImage)
        }
        val llVideo = helper.getView<FrameLayout>(R.id.flVideo)
        val ivVideo =helper.getView<ImageView>( R.id.ivVideo)
        val toReply = helper.getView<LinearLayout>(R.id.toReply)
        // The video frame is shown only when a videoUrl exists. The thumbnail is then sized
        // against the toReply container.
        if (TextUtils.isEmpty(item.videoinfo?.videoUrl)) {
            ViewUtil.hide(llVideo)
        } else {
            ViewUtil.show(llVideo)
            sizeVideoView(ivVideo!!, item.videoinfo?.img_size?.width!!,
                    item.videoinfo?.img_size?.height!!, toReply!!)
            imageLoader.loadImage(mContext, item.videoinfo?.videoImg,ivVideo)
        }
        // These ids reach the adapter's child-click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
                .addOnClickListener(R.id.ibReward)
                .addOnClickListener(R.id.ibSendGift)
                .addOnClickListener(me.valmetor.base.R.id.ivImage)
                .addOnClickListener(R.id.ivVideo)
                .addOnClickListener(R.id.new_content)
    }

    /**
     * The current user's id is compared with the post's uid to hide reward and gift on the user's
     * own posts. Like and comment counts appear only when group_type is "1", pinning only when
     * topping is "1", and the tag only when showExposure is 1.
     */
    private fun bindDynamic(helper: BaseViewHolder, dynamic: PersonalCircleDynamic) {
        imageLoader.loadImage(mContext, dynamic.avatar,helper.getView<ImageView>(R.id.headIv))
        val isMine = UserManager.getInstance().getUserId() == dynamic.uid
        val isGroup = dynamic.group_type == "1"
        helper.setGone(R.id.contentTv, EmptyUtils.isNotEmpty(dynamic.subject))
                .setVisible(R.id.ivMore, true)
                .setGone(R.id.ibReward, !isMine)
                .setGone(R.id.ibSendGift, !isMine)
                .setGone(R.id.tvTalk, false)
                .setGone(R.id.iv_is_like, !isGroup)
                .setGone(R.id.tv_like_number, !isGroup)
                .setGone(R.id.tv_comment_number, !isGroup)
                .setGone(R.id.tvTopping, dynamic.topping == "1")
                .setVisible(R.id.vNotify, false)
                .setGone(R.id.pushToFans, (dynamic.isShowPush()?:-1) >= 0)
                .setGone(R.id.tagLayout, (dynamic.showExposure?:0) == 1)
                .setText(R.id.nameTv, dynamic.username)
                .setText(R.id.timeTv, dynamic.time)
                .setText(R.id.tv_like_number, dynamic.likeNum.toString())
                .setText(R.id.tv_comment_number, dynamic.commentNum)
                .setImageResource(R.id.iv_is_like,if (dynamic.userIsLike == "0")
                    R.drawable.icon_trend_nolike else R.drawable.icon_trend_like)
                .setText(R.id.pushToFans,if(dynamic.isShowPush() == 0)"推送给粉丝" else "已推送")
                .setChecked(R.id.pushToFans, dynamic.isShowPush() == 1)
                .addOnClickListener(R.id.iv_is_like, R.id.ibReward,
                        R.id.ibSendGift, R.id.ivMore,R.id.headIv,R.id.rl_video,R.id.pushToFans,R.id.tagLayout)
        helper.getView<ExpandableTextView>(R.id.contentTv).setContent(dynamic.subject)
        val multiImage = helper.getView<MultiImageView>(R.id.multiImagView)
        val voiceFl = helper.getView<FrameLayout>(R.id.rl_video)
        val frameContent = helper.getView<FrameLayout>(R.id.frame_content)
        val llLink = helper.getView<LinearLayout>(R.id.ll_link)
        // Every branch sets all three media views, so a recycled holder does not keep the previous
        // post's media. The link block is always hidden.
        when (dynamic.multimedia_type) {
            1 -> {
                voiceFl.visibility = View.GONE
                llLink.visibility = View.GONE
                // Type 1 requires multimedia_img to be non-null. A null or empty thumbnail list
                // only hides the grid.
                val imgs = dynamic.multimedia_img!!.img_thumbnail
                if (imgs != null && !imgs.isEmpty()) {
                    multiImage.visibility = View.VISIBLE
                    multiImage.setImagesData(imgs)
                    // The grid's own click callback is redirected into a preview event instead of
                    // the adapter listener.
                    multiImage.setOnItemImageClickListener { context, view, i, list ->
                        postImageClick(dynamic,context, view, i, list)
                    }
                } else {
                    multiImage.visibility = View.GONE
                }
            }
            2 -> {
                multiImage.visibility = View.GONE
                voiceFl.visibility = View.VISIBLE
                llLink.visibility = View.GONE
                val llVideo = helper.getView<ImageView>(R.id.iv_video)
                // Type 2 requires multimedia_video. The thumbnail size is derived from
                // frame_content's width.
                sizeVideoView(llVideo,
                        dynamic.multimedia_video!!.img_size.width,
                        dynamic.multimedia_video!!.img_size.height,
                        frameContent)
                imageLoader.loadImage(mContext, dynamic.multimedia_video!!.videoImg,llVideo)
            }

            else -> {
                multiImage.visibility = View.GONE
                voiceFl.visibility = View.GONE
                llLink.visibility = View.GONE
            }
        }

    }

    /**
     * Sends the full-size img list with the tapped index i, so that list is expected to line up
     * with the thumbnail grid.
     */
    private fun postImageClick(actionBean: PersonalCircleDynamic,context: Context, view: ImageView, i: Int, list: List<*>) {
        EventBus.getDefault().post(ImagePreviewEvent(view,actionBean.multimedia_img!!.img ,i))
    }

    /**
     * The ratio decides which side is fixed. For a 400x200 image d=2, the height is 150dp and the
     * width is 300dp worth of pixels. For 200x400 d=0.5, the width is 200dp and the height is
     * 400dp. A square image takes the 200dp-wide branch.
     */
    private fun scaleImageView(multiImage: ImageView, W: Int, H: Int) {
        val d = W.toDouble() / H
        val layoutParams = multiImage.getLayoutParams()
        if (d > 1) {
            layoutParams.height = AutoSizeUtils.dp2px(mContext, 150f)
            layoutParams.width = (AutoSizeUtils.dp2px(mContext, 150f) * d).toInt()
        } else {
            layoutParams.width = AutoSizeUtils.dp2px(mContext,  200f)
            layoutParams.height = (AutoSizeUtils.dp2px(mContext, 200f) / d).toInt()
        }
        multiImage.setScaleType(ImageView.ScaleType.FIT_START)
        multiImage.setLayoutParams(layoutParams)
    }

    private fun sizeVideoView(contentView: ImageView, s: Int, i: Int, frame_content: ViewGroup) {
        contentView.setScaleType(ImageView.ScaleType.FIT_XY)
        // A zero width or height skips sizing, which also keeps the divisions in layoutFrameImage
        // away from zero.
        if (s != 0 && i != 0) {
            // Posting waits until frame_content has been laid out, so that its width is known and
            // not still 0.
            frame_content.post { layoutFrameImage(i, s, frame_content, contentView) }
        }
    }

    // Sizes the thumbnail from its aspect ratio relative to the container width.
    private fun layoutFrameImage(h: Int, w: Int, mFrameContent: ViewGroup,
                                 imageView: ImageView) {
        val ivWidth: Int
        val ivHeight: Int

        val double = w.toDouble() / h.toDouble()
        // With a 1000px container: a 100x400 image is taller than 3:1 and is capped at 500x833. A
        // 1600x900 image is wider than tall and gets 800 wide by 450 high. A 300x600 image gets
        // 500 wide by 1000 high. All results are truncated to integers.
        if (h > w * 3) {
            ivWidth = mFrameContent.width / 2
            ivHeight = ivWidth * 5 / 3

        } else if (h < w) {
            ivWidth = mFrameContent.width * 4 / 5
            ivHeight = (ivWidth / double).toInt()

        } else {
            ivWidth = mFrameContent.width / 2
            ivHeight = h * ivWidth / w
        }

        val params = FrameLayout.LayoutParams(ivWidth, ivHeight)
        imageView.layoutParams = params
    }
}
