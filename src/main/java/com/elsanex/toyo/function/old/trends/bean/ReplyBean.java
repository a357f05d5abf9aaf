/*
 * Holds one reply to a card as four strings, pid, relpyname, relpycontent and uid, each null until
 * its setter is called.
 */
package com.elsanex.toyo.function.old.trends.bean;

public class ReplyBean {

    private String pid;
    /**
     * Accessor names follow the field spelling, so they are getRelpyname and getRelpycontent.
     */
    private String relpyname;
    private String relpycontent;
    private String uid;

    public String getPid() {
        return pid;
    }

    public String getRelpycontent() {
        return relpycontent;
    }

    public String getRelpyname() {
        return relpyname;
    }

    public String getUid() {
        return uid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRelpycontent(String relpycontent) {
        this.relpycontent = relpycontent;
    }

    public void setRelpyname(String relpyname) {
        this.relpyname = relpyname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
