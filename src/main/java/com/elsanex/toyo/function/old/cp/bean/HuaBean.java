/*
 * Holds one item's details as seventeen string fields, each behind a plain getter and setter that
 * add no checks. Unlike several classes beside it, it does not implement Serializable.
 */
package com.elsanex.toyo.function.old.cp.bean;

public class HuaBean {

    private String aid;
    private String chatid;
    private String eventid;
    private String img;
    /**
     * Stored as text; nothing here decides which values count as set.
     */
    private String need_vip;
    private String newsid;
    private String order_status;
    private String p_id;
    private String param_id;
    private String pic_class;
    /**
     * Stored as a string, so comparing two values as text puts "10" before "9"; numeric ordering
     * needs a parse first.
     */
    private String sort;
    private String tagid;
    private String tid;
    private String times;
    private String title;
    private String type;
    /**
     * Stored as given; no parsing or checks are applied.
     */
    private String url;

    /**
     * The getters read through this., which behaves the same as the bare field name here because
     * no parameter shadows it.
     */
    public String getAid() {
        return this.aid;
    }

    public String getChatid() {
        return this.chatid;
    }

    public String getEventid() {
        return this.eventid;
    }

    public String getImg() {
        return this.img;
    }

    public String getNeed_vip() {
        return this.need_vip;
    }

    public String getNewsid() {
        return this.newsid;
    }

    public String getOrder_status() {
        return this.order_status;
    }

    public String getP_id() {
        return this.p_id;
    }

    public String getParam_id() {
        return this.param_id;
    }

    public String getPic_class() {
        return this.pic_class;
    }

    public String getSort() {
        return this.sort;
    }

    public String getTagid() {
        return this.tagid;
    }

    public String getTid() {
        return this.tid;
    }

    public String getTimes() {
        return this.times;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Each setter's parameter has the same name as its field, so the this. prefix is what makes
     * the assignment reach the field.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNeed_vip(String need_vip) {
        this.need_vip = need_vip;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public void setParam_id(String param_id) {
        this.param_id = param_id;
    }

    public void setPic_class(String pic_class) {
        this.pic_class = pic_class;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null is accepted here and later returned by getUrl.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
