/*
 * A response model for the invite list: code, msg and a page of Invite items, each with optional
 * image or video media nested inside. Only status and liked have setters, so they are the only two
 * values list code can change in place; everything else comes from the response. isOwner is the
 * one member that reads app state rather than the item's own fields.
 */
package com.elsanex.toyo.function.old.cpinvite;

import com.elsanex.toyo.common.UserManager;

import java.util.List;

/**
 * 约步邀请列表（cp/Invitation、cp/MyInvitation）：一页邀请。
 * 每条邀请：tid、发布者 cp_uid / userUid，列表上显示的 content（昵称）、username（头像）、
 * thumb（正文）、createdAt，置顶 status "1"，我是否已应邀 isLiked，媒体类型 multimedia_type
 * （1 图片 multimedia_img，2 视频 multimedia_video：nickname 视频地址，uid 封面，avatar 宽高）。
 */
public class InviteInfo {
    private String code;
    private String msg;
    private List<Invite> items;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Invite> getItems() {
        return items;
    }

    public static class Invite {
        private String tid;
        private String cp_uid;
        private String userUid;
        private String username;
        private String content;
        private String thumb;
        private String createdAt;
        /**
         * Defaults to "0", so an item whose status is never set does not read as pinned.
         */
        private String status = "0";
        private boolean liked;
        /**
         * Defaults to "0", which matches neither the image type (1) nor the video type (2).
         */
        private String multimedia_type = "0";
        private Images multimedia_img;
        private Author multimedia_video;

        public String getTid() {
            return tid;
        }

        public String getCp_uid() {
            return cp_uid;
        }

        public String getUserUid() {
            return userUid;
        }

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getThumb() {
            return thumb;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        /**
         * 已登录且 userUid 是自己时为 true
         */
        public boolean isOwner() {
            UserManager userManager = UserManager.Companion.getInstance();
            // isLogin is checked first, so getUid is not consulted when signed out, and equals
            // returns false when userUid is null. For example, a user signed in as "42" gets true
            // for userUid "42" and false for userUid null.
            return userManager.isLogin() && userManager.getUid().equals(userUid);
        }

        public String getMultimedia_type() {
            return multimedia_type;
        }

        public Images getMultimedia_img() {
            return multimedia_img;
        }

        public Author getMultimedia_video() {
            return multimedia_video;
        }

        public static class Images {
            private List<String> images;

            public List<String> getImages() {
                return images;
            }
        }

        public static class Author {
            private String nickname;
            private String uid;
            private Avatar2 avatar;

            public String getNickname() {
                return nickname;
            }

            public String getUid() {
                return uid;
            }

            public Avatar2 getAvatar() {
                return avatar;
            }

            public static class Avatar2 {
                private String largeUrl;
                private String url;

                public String getLargeUrl() {
                    return largeUrl;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
