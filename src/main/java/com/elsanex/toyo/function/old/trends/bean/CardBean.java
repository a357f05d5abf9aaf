/*
 * Holds one posted card: author ids and name, subject, date and tag as strings, plus lists of
 * picture addresses, ReplyBean replies and PraiseBean entries. Accessors only read and replace
 * fields, so nothing is validated and unset fields stay null.
 */
package com.elsanex.toyo.function.old.trends.bean;

import java.util.List;

public class CardBean {

    private String tid;
    private String subject;
    private String uid;
    private String username;
    private String headpic;
    /**
     * praisesuids is a single string while praisesNames holds PraiseBean objects; nothing here
     * keeps the two in step.
     */
    private String praisesuids;
    /**
     * The count is kept as text; callers must parse it before doing arithmetic.
     */
    private String praises;
    private String dateline;
    private String tagid;
    /**
     * Stored as the string given; this class attaches no meaning to its values.
     */
    private String is_anonymous;
    private List<String> pics;
    /**
     * The field name is capitalised; getReplylist and setReplylist are its accessors.
     */
    private List<ReplyBean> Replylist;
    private List<PraiseBean> praisesNames;

    public String getDateline() {
        return dateline;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getPraises() {
        return praises;
    }

    public List<PraiseBean> getPraisesNames() {
        return praisesNames;
    }

    public String getPraisesuids() {
        return praisesuids;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this card; it is null if
     * never set.
     */
    public List<ReplyBean> getReplylist() {
        return Replylist;
    }

    public String getSubject() {
        return subject;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public void setPraisesNames(List<PraiseBean> praisesNames) {
        this.praisesNames = praisesNames;
    }

    public void setPraisesuids(String praisesuids) {
        this.praisesuids = praisesuids;
    }

    public void setReplylist(List<ReplyBean> replylist) {
        Replylist = replylist;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
