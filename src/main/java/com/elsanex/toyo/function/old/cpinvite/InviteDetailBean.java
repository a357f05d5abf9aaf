/*
 * Holds a page of invitations: a title, a cursor string and a list of Invite entries. Each Invite
 * nests an Author, with an Avatar2 holding two image URLs, and Attachments, with a cover Media
 * plus image and video URL lists. Nearly every member is a plain getter or setter. The exception
 * is isOwner, which asks UserManager whether an account is logged in and compares that user's uid
 * with the entry's userUid. Some fields carry defaults when never set: liked is false, status is
 * "0" and visible is true.
 */
package com.elsanex.toyo.function.old.cpinvite;

import com.elsanex.toyo.common.UserManager;

import java.util.List;

import me.valmetor.base.tools.app.Utils;

public class InviteDetailBean {

    private String title;
    /**
     * The cursor is stored and returned unchanged. Nothing in this class reads or interprets its
     * value.
     */
    private String cursor;
    /**
     * The list is kept by reference. Callers that change the list they passed in also change what
     * getItems returns.
     */
    private List<Invite> items;

    public String getTitle() {
        return title;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Invite> getItems() {
        return items;
    }

    public void setItems(List<Invite> items) {
        this.items = items;
    }


    public static class Invite {

        private String inviteId;
        private String username;
        private String shareUrl;
        private Attachments attachments;
        private String createdAt;
        private String content;
        /**
         * Starts false, so an entry is unliked until setLiked says otherwise.
         */
        private boolean liked = false;
        private Author author;
        /**
         * Status is a string, not a number, and reads "0" until setStatus is called. Compare it as
         * text.
         */
        private String status = "0";
        private String parkName;
        private String mediaUrl;
        /**
         * This is the uid isOwner compares against, not author.uid.
         */
        private String userUid;
        private String thumb;
        /**
         * Defaults to true. Only a setter is declared for it in this class.
         */
        private boolean visible = true;

        public String getUsername() {
            return username;
        }

        public String getUserUid() {
            return userUid;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setInviteId(String inviteId) {
            this.inviteId = inviteId;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getInviteId() {
            return inviteId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getContent() {
            return content;
        }


        public boolean isLiked() {
            return liked;
        }

        /**
         * Returns true only when an account is logged in and its uid equals userUid. The login
         * check uses the application context, so it works outside any activity. Example: current
         * uid "42" with userUid "42" gives true. userUid "7" or null gives false, because equals
         * is called on the current uid. When accountVerify reports no login, the result is false
         * without reading user info.
         */
        public boolean isOwner() {

            boolean appIsLogin = UserManager.Companion.getInstance().accountVerify(Utils.getApp());
            if (appIsLogin) {
                return UserManager.Companion.getInstance().getUserInfo().getUid().equals(userUid);
            } else {
                return false;
            }

        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUserUid(String userUid) {
            this.userUid = userUid;
        }

        public Attachments getAttachments() {
            return attachments;
        }

        public String getParkName() {
            return parkName;
        }

        public Author getAuthor() {
            return author;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getThumb() {
            return thumb;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getStatus() {
            return status;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setAuthor(Author author) {
            this.author = author;
        }

        public void setAttachments(Attachments attachments) {
            this.attachments = attachments;
        }

        /**
         * The entry's author: nickname, avatar and uid. Its uid is kept apart from Invite.userUid,
         * and the two are not compared here.
         */
        public static class Author {

            private String nickname;
            private Avatar2 avatar;
            private String uid;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getNickname() {
                return nickname;
            }

            public Avatar2 getAvatar() {
                return avatar;
            }

            /**
             * Returns the author's uid. The getter is named getUid2 while the setter is setUid, so
             * callers must use getUid2.
             */
            public String getUid2() {
                return uid;
            }

            public void setAvatar(Avatar2 avatar) {
                this.avatar = avatar;
            }

            /**
             * Carries two avatar URLs, url and largeUrl, as plain strings without checks.
             */
            public static class Avatar2 {

                private String url;
                private String largeUrl;

                public String getLargeUrl() {
                    return largeUrl;
                }

                public String getUrl() {
                    return url;
                }

                public void setLargeUrl(String largeUrl) {
                    this.largeUrl = largeUrl;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Media attached to an invitation. The cover is a Media object with a thumbnail and a full
         * URL, while images and videos are lists of URL strings.
         */
        public static class Attachments {

            private Media cover;
            private List<String> images;
            private List<String> videos;

            public void setCover(Media cover) {
                this.cover = cover;
            }

            public Media getCover() {
                return cover;
            }

            public List<String> getVideos() {
                return videos;
            }

            public List<String> getImages() {
                return images;
            }

            public void setVideos(List<String> videos) {
                this.videos = videos;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            /**
             * Pairs a thumbnail URL with the full media URL. Either one may be null if never set.
             */
            public static class Media {

                private String thumbUrl;
                private String url;

                public String getThumbUrl() {
                    return thumbUrl;
                }

                public String getUrl() {
                    return url;
                }

                public void setThumbUrl(String thumbUrl) {
                    this.thumbUrl = thumbUrl;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
