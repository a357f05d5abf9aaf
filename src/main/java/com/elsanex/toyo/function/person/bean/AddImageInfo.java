/*
 * Holds the parsed add-image reply: a string code, a message and a data object whose only field is
 * the new image's id, all exposed only through getters.
 */
package com.elsanex.toyo.function.person.bean;

/**
 * user/addUserImage：新加入相册的图片的 img_id
 */
public class AddImageInfo {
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
        private String img_id;

        public String getImg_id() {
            return img_id;
        }
    }
}
