/*
 * Carries invite-related VIP data as unparsed strings through getters and setters; callers compare
 * and convert these values themselves.
 */
package me.valmetor.base.net.bean;

public class InviteVipInfo {

    private String expireTime;
    /**
     * Starts as "0", so an object whose setter is never called reports "0" here rather than null;
     * setIs_vip(null) still replaces it.
     */
    private String is_vip = "0";
    private String vip_money;
    private String is_refresh;

    public String getExpireTime() {
        return expireTime;
    }

    public String getIs_refresh() {
        return is_refresh;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getVip_money() {
        return vip_money;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setIs_refresh(String is_refresh) {
        this.is_refresh = is_refresh;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setVip_money(String vip_money) {
        this.vip_money = vip_money;
    }
}
