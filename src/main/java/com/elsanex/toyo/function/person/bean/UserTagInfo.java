/*
 * Holds the parsed tag reply: a string code, a message and data holding the user's tags as an
 * ArrayList of strings, the kind of list TagAdapter displays.
 */
package com.elsanex.toyo.function.person.bean;

import java.util.ArrayList;

/**
 * user/getUserTag：我的兴趣标签
 */
public class UserTagInfo {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArrayList<String> tag;

        public ArrayList<String> getTag() {
            return tag;
        }
    }
}
