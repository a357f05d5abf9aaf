package com.elsanex.toyo.function.old.configs

import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.message.bean.MomentMessage
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.trends.bean.User

/**
 * Turns the moments the feeds load (MomentBean.Moment) into the CircleItem the moment lists, the
 * detail screens and their intents carry: author, text, time, counts, like flag, pictures or video
 * and the share fields. user is the signed-in user as the feed screen sets it (null when signed
 * out); init() starts a feed afresh.
 */
class CircleItemConverter private constructor() {

    var user: User? = null

    fun convert(moment: MomentBean.Moment): CircleItem {
        val item = CircleItem()
        item.setId(moment.id)
        item.setTid(moment.id)
        item.setUser(User(moment.uid, moment.username, moment.avatar))
        item.setContent(moment.content)
        item.setCreateTime(moment.addtime)
        item.setLikeNumber(moment.like_num)
        item.setCommentNumber(moment.comment_num)
        item.setUserIsLike(moment.userIsLike)
        item.setTopping(moment.topping)
        item.setIsFollow(moment.is_follow)
        item.setTagid(moment.tagid)
        item.setIs_self(user?.id != null && user?.id == moment.uid)
        item.setMultimedia_type(moment.multimedia_type)
        item.setType(moment.multimedia_type)
        moment.multimedia_img?.let {
            item.setPhotos(it.img)
            item.setPhotoThumbnails(it.img_thumbnail)
        }
        moment.multimedia_video?.let {
            item.setVideoUrl(it.videoUrl)
            item.setVideoImgUrl(it.videoImg)
            item.setVideoSize(it.img_size)
        }
        item.setShare_url(moment.share_url)
        item.setShare_img(moment.share_img)
        item.setShare_title(moment.share_title)
        item.setShare_content(moment.share_content)
        return item
    }

    fun convert(moments: List<MomentBean.Moment>): ArrayList<CircleItem> = moments.mapTo(ArrayList()) { convert(it) }

    fun toCircleItem(moment: MomentBean.Moment): CircleItem = convert(moment)

    fun toCircleItems(moments: List<MomentBean.Moment>): ArrayList<CircleItem> = convert(moments)

    fun convertMoments(moments: List<MomentBean.Moment>): ArrayList<CircleItem> = convert(moments)

    fun fromTrendsInfo(moment: MomentBean.Moment): CircleItem = convert(moment)

    /**
     * A moment notice of the message centre (MessagePresenter opens its moment's detail with it).
     * The moment is the signed-in user's; the notice's uid and username are who acted.
     */
    fun fromMomentMessage(message: MomentMessage): CircleItem {
        val item = CircleItem()
        item.setId(message.tid)
        item.setTid(message.tid)
        val me = UserManager.getInstance()
        item.setUser(User(me.uid, me.userInfo?.nickname, me.userInfo?.avatar))
        item.setContent(message.subject)
        item.setCreateTime(message.time)
        item.setLikeNumber(message.likeNum.toString())
        item.setCommentNumber(message.commentNum)
        item.setUserIsLike(message.userIsLike)
        item.setIs_self(true)
        item.setMultimedia_type(message.multimedia_type)
        item.setType(message.multimedia_type)
        item.setPhotos(message.multimedia_img.img)
        item.setPhotoThumbnails(message.multimedia_img.img_thumbnail)
        item.setVideoUrl(message.multimedia_video.videoUrl)
        item.setVideoImgUrl(message.multimedia_video.videoImg)
        item.setVideoSize(MomentBean.Moment.MultimediaVideo.imgSize(message.multimedia_video.img_size.width, message.multimedia_video.img_size.height))
        item.setShare_url(message.share_url)
        item.setShare_img(message.share_img)
        item.setShare_title(message.share_title)
        item.setShare_content(message.share_content)
        return item
    }

    companion object {
        private var instance = CircleItemConverter()

        /** A new converter for a feed screen: the signed-in user is set again by the screen. */
        @JvmStatic
        fun init() {
            instance = CircleItemConverter()
        }

        @JvmStatic
        fun getInstance(): CircleItemConverter = instance
    }
}
