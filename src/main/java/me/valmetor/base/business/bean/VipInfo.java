/*
 * Stores a member's expiry, times, status and other values as seven strings behind plain getters
 * and setters. All values, including vip_sum, vip_num and vip_used_num, are kept as text, so
 * callers do any numeric or date parsing and handle null themselves.
 */
package me.valmetor.base.business.bean;

/**
 * 会员信息
 */
@SuppressWarnings("unused")
public class VipInfo {
    private String expireTime;//到期时间
    /**
     * Like every other field here it has no initializer, so a new instance returns null from all
     * seven getters.
     */
    private String vip_time;
    private String vip_lasttime;
    private String vip_sum;
    private String vip_num;
    private String vip_status;//会员状态
    private String vip_used_num;

    public String getExpireTime() {
        return expireTime;
    }

    public String getVip_lasttime() {
        return vip_lasttime;
    }

    public String getVip_num() {
        return vip_num;
    }

    public String getVip_status() {
        return vip_status;
    }

    public String getVip_sum() {
        return vip_sum;
    }

    public String getVip_time() {
        return vip_time;
    }

    public String getVip_used_num() {
        return vip_used_num;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setVip_lasttime(String vip_lasttime) {
        this.vip_lasttime = vip_lasttime;
    }

    public void setVip_num(String vip_num) {
        this.vip_num = vip_num;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    public void setVip_sum(String vip_sum) {
        this.vip_sum = vip_sum;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }

    /**
     * No check relates vip_used_num to vip_num or vip_sum, and any string, including null, is
     * accepted.
     */
    public void setVip_used_num(String vip_used_num) {
        this.vip_used_num = vip_used_num;
    }
}
