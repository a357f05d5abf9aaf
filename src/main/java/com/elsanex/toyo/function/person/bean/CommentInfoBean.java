/*
 * Holds a comment list response: a code, a message and a list of comments. Each comment is a
 * DataBean with eleven string fields, read and written through plain getters and setters. Every
 * value, including the like count and the time, is kept as text with no parsing or checks, so any
 * conversion happens outside this class.
 */
package com.elsanex.toyo.function.person.bean;

import java.util.List;

/**
 * 评论信息
 */
public class CommentInfoBean {

    /**
     * code is a String, not a number, so comparisons against it must use string equality.
     */
    private String code;
    private String msg;
    /**
     * Null until set. getData returns the list itself, so changes made through it reach this
     * object.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment entry. Each value is stored exactly as given, and no field is derived from
     * another.
     */
    public static class DataBean {

        private String comment_id;
        private String comment_pid;
        private String comment_content;
        private String avatar;
        private String comment_uid;
        private String comment_img;
        private String comment_time;
        /**
         * comment_like and comment_is_like are strings, so a count or flag check has to parse or
         * compare text.
         */
        private String comment_like;
        private String comment_is_like;
        private String comment_username;
        private String comment_pid_name;

        /**
         * Takes all eleven values in field order, with avatar fourth, between content and uid.
         * Every parameter is a String, so two swapped arguments still compile and silently land in
         * the wrong fields.
         */
        public DataBean(String comment_id, String comment_pid, String comment_content, String avatar,
                        String comment_uid, String comment_img, String comment_time, String comment_like,
                        String comment_is_like, String comment_username, String comment_pid_name) {
            this.comment_id = comment_id;
            this.comment_pid = comment_pid;
            this.comment_content = comment_content;
            this.avatar = avatar;
            this.comment_uid = comment_uid;
            this.comment_img = comment_img;
            this.comment_time = comment_time;
            this.comment_like = comment_like;
            this.comment_is_like = comment_is_like;
            this.comment_username = comment_username;
            this.comment_pid_name = comment_pid_name;

        }

        /**
         * Getters return fields as stored and setters overwrite them, with no validation in either
         * direction.
         */
        public String getComment_id() {
            return comment_id;
        }

        public String getComment_pid() {
            return comment_pid;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getComment_img() {
            return comment_img;
        }

        public String getComment_time() {
            return comment_time;
        }

        public String getComment_like() {
            return comment_like;
        }

        public String getComment_is_like() {
            return comment_is_like;
        }

        public String getComment_username() {
            return comment_username;
        }

        public String getComment_pid_name() {
            return comment_pid_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment_uid() {
            return comment_uid;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public void setComment_pid(String comment_pid) {
            this.comment_pid = comment_pid;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public void setComment_img(String comment_img) {
            this.comment_img = comment_img;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }

        public void setComment_like(String comment_like) {
            this.comment_like = comment_like;
        }

        public void setComment_is_like(String comment_is_like) {
            this.comment_is_like = comment_is_like;
        }

        public void setComment_username(String comment_username) {
            this.comment_username = comment_username;
        }

        public void setComment_pid_name(String comment_pid_name) {
            this.comment_pid_name = comment_pid_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setComment_uid(String comment_uid) {
            this.comment_uid = comment_uid;
        }
    }



}
