/*
 * Wraps an image list response of code, msg and a list of PersonHomeInfo.DataBean.ImagesBean. It
 * reuses the home page image type, so any change to ImagesBean changes this response too.
 */
package com.elsanex.toyo.function.person.bean;

import java.util.List;

/**
 * 图片信息
 */
public class UserImageInfo {

    private String code;
    private String msg;
    private List<PersonHomeInfo.DataBean.ImagesBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PersonHomeInfo.DataBean.ImagesBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<PersonHomeInfo.DataBean.ImagesBean> data) {
        this.data = data;
    }

}
