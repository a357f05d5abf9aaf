/*
 * Mutable holder for a response made of a code, a message and a list of entries, each entry
 * carrying an avatar, a username and a tid as strings. Values arrive only through the setters and
 * nothing is checked, so getData returns whatever list was last set, or null if none was.
 */
package com.elsanex.toyo.function.black.bean;

import java.util.List;

public class BlackUser {
    private String code;
    private String msg;
    private List<BlackUserInfo> data;

    public String getCode() {
        return code;
    }

    public List<BlackUserInfo> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<BlackUserInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so entries can be created and filled without an enclosing BlackUser instance.
     */
    public static class BlackUserInfo {

        private String avatar;
        private String username;
        private String tid;

        public String getAvatar() {
            return avatar;
        }

        public String getTid() {
            return tid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
