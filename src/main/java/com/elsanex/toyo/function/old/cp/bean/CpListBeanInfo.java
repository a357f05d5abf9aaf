/*
 * Models a nested list response: a code and msg string plus a list of groups, each with a title, a
 * type and a list of CpBean entries. Both nested classes are static, so each level can be built
 * and filled without an outer instance. Nothing here converts entries to CpListBean or checks that
 * the lists are non-null. Every getter returns null until its setter runs.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.util.List;

public class CpListBeanInfo {

    /**
     * code is kept as a string, so a status check compares text rather than numbers.
     */
    private String code;
    private String msg;
    /**
     * Returned and stored by reference; callers that edit the list change this object's data.
     */
    private List<CpDataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CpDataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<CpDataBean> data) {
        this.data = data;
    }

    /**
     * One group inside data: title and type describe the group, and list holds its entries.
     */
    public static class CpDataBean {

        private String title;
        /**
         * Unlike CpListBean, no view type is derived here; the value is only stored.
         */
        private String type;
        private List<CpBean> list;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public List<CpBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Replaces the whole entry list by reference; null is stored as is.
         */
        public void setList(List<CpBean> list) {
            this.list = list;
        }

        /**
         * One entry in a group's list, made of fifteen string fields. Values such as msg_num and
         * starttime are kept as text, so any numeric or time parsing happens elsewhere.
         */
        public static class CpBean {

            private String avatar;
            private String cp_uid;
            private String is_driving;
            private String is_push;
            private String mate_id;
            private String mate_status;
            private String msg;
            /**
             * Stored as text; numeric use needs a parse, which fails on null or non-digit text.
             */
            private String msg_num;
            private String starttime;
            private String status;
            private String tid;
            private String time;
            private String type;
            private String uid;
            /**
             * The class has only the default constructor, so all fields start as null.
             */
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public String getCp_uid() {
                return cp_uid;
            }

            public String getIs_driving() {
                return is_driving;
            }

            public String getIs_push() {
                return is_push;
            }

            public String getMate_id() {
                return mate_id;
            }

            public String getMate_status() {
                return mate_status;
            }

            public String getMsg() {
                return msg;
            }

            public String getMsg_num() {
                return msg_num;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getStatus() {
                return status;
            }

            public String getTid() {
                return tid;
            }

            public String getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCp_uid(String cp_uid) {
                this.cp_uid = cp_uid;
            }

            public void setIs_driving(String is_driving) {
                this.is_driving = is_driving;
            }

            public void setIs_push(String is_push) {
                this.is_push = is_push;
            }

            public void setMate_id(String mate_id) {
                this.mate_id = mate_id;
            }

            public void setMate_status(String mate_status) {
                this.mate_status = mate_status;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setMsg_num(String msg_num) {
                this.msg_num = msg_num;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
