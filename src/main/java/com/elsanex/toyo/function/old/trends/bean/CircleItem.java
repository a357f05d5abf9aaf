/*
 * Models one feed entry: author, text, photos and thumbnails, a video address with cover and size,
 * likes, comments, share and link data, and flags for pinning, following and ownership. It
 * implements MultiItemEntity, and getItemType hands back the int type field, so a multi-type
 * adapter from that library picks a row layout by that value. Counters and some flags are strings
 * defaulting to "0", while lists and most other references stay null until set.
 */
package com.elsanex.toyo.function.old.trends.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elsanex.toyo.function.main.home.bean.HomeItemBean;
import com.elsanex.toyo.function.main.squre.bean.MomentBean;

import java.util.List;

public class CircleItem extends BaseBean implements MultiItemEntity {
    /**
     * Each serializable class has its own serialVersionUID; this one applies to CircleItem's
     * fields, separate from the one in BaseBean.
     */
    private static final long serialVersionUID = 1L;
    private String id;  //动态ID

    private String group_type;
    private User user; //用户
    private String content;  //内容
    private String videoImgUrl;  //视频缩略图
    private String videoUrl; //视频地址
    /**
     * Set through setVideoSize but read through getImgSize; both work on this single field.
     */
    private MomentBean.Moment.MultimediaVideo.imgSize imgSize; //视频宽高


    /**
     * Defaults to 0 when never set, and that value is what getItemType reports.
     */
    private int type;

    private String createTime;  //创建时间
    private List<FavortItem> favorters;   //点赞信息
    /**
     * Held as text with a default of "0", so an item never given a count still reads "0" rather
     * than null; arithmetic needs parsing first.
     */
    private String likeNumber = "0";      //点赞数量
    private List<CommentItem> comments;   //评论信息
    /**
     * Follows the same string convention as likeNumber: it defaults to "0" and must be parsed
     * before counting.
     */
    private String commentNumber = "0";   //评论数量


    private List<String> photos; //图片urls
    /**
     * Parallel to photos by name only; nothing here checks that the two lists have the same length
     * or order.
     */
    private List<String> photoThumbnails; //图片缩略图
    /**
     * userIsLike and topping use "0" as their unset value, so a check against "0" treats an unset
     * item as not liked and not pinned.
     */
    private String userIsLike = "0";      //自己是否点赞
    private String topping = "0";         //判断是否置顶
    /**
     * Boxed Boolean, so it is null until set; unboxing it directly in a condition then throws
     * NullPointerException.
     */
    private Boolean is_self;             //是否是自己(true 是自己、false、不是自己)

    //添加链接
    private HomeItemBean link; //链接

    /**
     * Plain int flags default to 0 when not set.
     */
    private int isFollow;
    private int momentMsgType;
    private int multimedia_type;
    /**
     * msgStatus and msgId are strings with no default, so they read null until set.
     */
    private String msgStatus;
    private String msgId;

    //分享链接
    private String share_url; //分享链接
    private String share_img; //分享改链接小图标
    private String share_title; //分享的title
    private String share_content; //分享的连接内容
    /**
     * linkTitle and linkImg are separate strings alongside the link object; nothing here keeps
     * them consistent with link.
     */
    private String linkTitle;
    private String linkImg;
    private String tid;
    private String tagid;

    public List<String> getPhotoThumbnails() {
        return photoThumbnails;
    }

    public void setPhotoThumbnails(List<String> photoThumbnails) {
        this.photoThumbnails = photoThumbnails;
    }

    public int getMultimedia_type() {
        return multimedia_type;
    }

    public void setMultimedia_type(int multimedia_type) {
        this.multimedia_type = multimedia_type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public MomentBean.Moment.MultimediaVideo.imgSize getImgSize() {
        return imgSize;
    }

    public void setVideoSize(MomentBean.Moment.MultimediaVideo.imgSize imgSize) {
        this.imgSize = imgSize;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public Boolean getIs_self() {
        return is_self;
    }

    public void setIs_self(Boolean is_self) {
        this.is_self = is_self;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public HomeItemBean getLink() {
        return link;
    }

    public void setLink(HomeItemBean link) {
        this.link = link;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getMomentMsgType() {
        return momentMsgType;
    }

    public void setMomentMsgType(int momentMsgType) {
        this.momentMsgType = momentMsgType;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getId() {
        return id;
    }

    public void setId(String dynamicId) {
        this.id = dynamicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<FavortItem> getFavorters() {
        return favorters;
    }

    public void setFavorters(List<FavortItem> favorters) {
        this.favorters = favorters;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getUserIsLike() {
        return userIsLike;
    }

    public void setUserIsLike(String userIsLike) {
        this.userIsLike = userIsLike;
    }

    public boolean hasFavort(){
        // True only when the list exists and has at least one entry; a null list and an empty list
        // both give false, regardless of likeNumber.
        return favorters!=null && favorters.size()>0;
    }

    public String getTopping() {
        return topping;
    }

    public void setTopping(String topping) {
        this.topping = topping;
    }

    @Override
    public int getItemType() {
        return getType();
    }

}
