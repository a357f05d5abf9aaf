/*
 * Holds four text values for a group membership in a plain mutable holder. Each setter stores its
 * argument unchanged and the matching getter returns it, with no parsing or checks.
 */
package me.valmetor.base.business.bean;

/**
 * 群会员信息
 */
@SuppressWarnings("unused")
public class GroupVipInfo {
    /**
     * None of the four fields has an initializer, so each reads as null until its setter is
     * called.
     */
    private String expiredtime;
    private String group_status;
    private String starttime;
    private String text;

    public String getExpiredtime() {
        return expiredtime;
    }

    public String getGroup_status() {
        return group_status;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getText() {
        return text;
    }

    public void setExpiredtime(String expiredtime) {
        this.expiredtime = expiredtime;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setText(String text) {
        this.text = text;
    }
}
