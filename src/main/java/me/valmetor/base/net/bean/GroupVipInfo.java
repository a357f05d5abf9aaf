/*
 * Holds a group's VIP record as plain strings filled and read through its getters and setters;
 * nothing is parsed or checked here, so start and expiry times keep whatever text format they were
 * set with.
 */
package me.valmetor.base.net.bean;

public class GroupVipInfo {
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
