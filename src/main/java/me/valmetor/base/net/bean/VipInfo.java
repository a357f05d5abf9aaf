/*
 * Holds VIP state as seven unparsed string fields with plain getters and setters; every field
 * starts null and stays null until its setter runs, so counts such as vip_num and vip_used_num
 * must be null-checked and converted by callers before any arithmetic.
 */
package me.valmetor.base.net.bean;

public class VipInfo {

    private String vip_status;
    private String vip_num;
    private String vip_used_num;
    private String vip_sum;
    private String vip_time;
    /**
     * expireTime and vip_lasttime are separate fields with separate accessors; setting one does
     * not touch the other.
     */
    private String expireTime;
    private String vip_lasttime;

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

    public void setVip_used_num(String vip_used_num) {
        this.vip_used_num = vip_used_num;
    }
}
