/*
 * Holds a message-list response in three nested levels: the outer object carries code and msg
 * strings plus a data object, data wraps remarklistArray, and each LeaveMessage entry keeps all of
 * its fields as plain strings. Every getter returns its field as stored and every setter replaces
 * it, so anything never set stays null.
 */
package com.elsanex.toyo.function.old.meet.bean;

import java.util.List;

public class LeaveMessageBean {

    private String code;
    private String msg;
    /**
     * Null until setData is called, so readers must check it before reaching into remarklistArray.
     */
    private LeaveMessageList data;

    public static class LeaveMessageList{
        /**
         * Stored by reference; getRemarklistArray hands back this same list, so changes made
         * through it are seen by every holder of this object.
         */
        private List<LeaveMessage> remarklistArray;

        public List<LeaveMessage> getRemarklistArray() {
            return remarklistArray;
        }

        public void setRemarklistArray(List<LeaveMessage> remarklistArray) {
            this.remarklistArray = remarklistArray;
        }

        public static class LeaveMessage {
            private String img;
            private String content;
            private String username;
            private String senduid;
            private String avatar;
            private String uid;
            /**
             * Kept as a raw string; no date parsing or formatting happens in this class, so any
             * ordering or display must convert it elsewhere.
             */
            private String msg_addtime;

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getMsg_addtime() {
                return msg_addtime;
            }

            public String getSenduid() {
                return senduid;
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

            public void setContent(String content) {
                this.content = content;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setMsg_addtime(String msg_addtime) {
                this.msg_addtime = msg_addtime;
            }

            public void setSenduid(String senduid) {
                this.senduid = senduid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }

    public String getCode() {
        return code;
    }

    public LeaveMessageList getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(LeaveMessageList data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
