/*
 * Models a response whose data is a list of reply entries. Each entry describes a comment or reply
 * on an event: who wrote it, its text and time, its links to other entries and its like state.
 * Every field, counts and flags included, is a plain String, so callers compare or parse values
 * themselves. The outer class carries msg and code beside the list, and the nested MsgBean is
 * static so entries can be built on their own. getData hands back the stored list reference
 * itself, so changes a caller makes to it show through here.
 */
package com.elsanex.toyo.function.event.bean;

import java.util.List;

public class EventReplyBean {

    private String msg;
    private String code;
    /**
     * Starts as null, not an empty list, so if it is never set, callers of getData receive null.
     */
    private List<MsgBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MsgBean> getData() {
        return data;
    }

    public void setData(List<MsgBean> data) {
        this.data = data;
    }

    public static class MsgBean {

        private String rid;
        private String eventid;
        private String uid;
        private String username;
        private String avatar;
        private String addtime;
        private String comment_pid_name;
        private String comment_id;
        private String content;
        /**
         * pid, comment_id, reply_id and tuid are raw strings that this class never cross-checks.
         * Which entry or user they point to is decided by the code reading them.
         */
        private String pid;
        /**
         * is_reply, status and userIsLike are stored exactly as given, so a flag test must compare
         * against the exact string values the caller expects.
         */
        private String is_reply;
        private String comment_num;
        private String reply_id;
        private String like;
        private String userIsLike;
        private String reply_name;
        private String status;
        /**
         * like, like_num and comment_num are independent fields that nothing here keeps in step. A
         * caller that updates one count must update any other it relies on itself.
         */
        private String like_num;
        private String tuid;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getEventid() {
            return eventid;
        }

        public void setEventid(String eventid) {
            this.eventid = eventid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getComment_pid_name() {
            return comment_pid_name;
        }

        public void setComment_pid_name(String comment_pid_name) {
            this.comment_pid_name = comment_pid_name;
        }

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getIs_reply() {
            return is_reply;
        }

        public void setIs_reply(String is_reply) {
            this.is_reply = is_reply;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getUserIsLike() {
            return userIsLike;
        }

        public void setUserIsLike(String userIsLike) {
            this.userIsLike = userIsLike;
        }

        public String getReply_name() {
            return reply_name;
        }

        public void setReply_name(String reply_name) {
            this.reply_name = reply_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getTuid() {
            return tuid;
        }

        public void setTuid(String tuid) {
            this.tuid = tuid;
        }
    }
}
