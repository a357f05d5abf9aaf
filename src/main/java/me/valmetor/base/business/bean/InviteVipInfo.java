/*
 * Carries an invited member's expiry, member flag, refresh flag and price as strings. They are set
 * and read through plain accessors with no conversion or validation.
 */
package me.valmetor.base.business.bean;

/**
 * 邀请会员信息
 */
@SuppressWarnings("unused")
public class InviteVipInfo {
    private String expireTime;//到期时间
    /**
     * Defaults to the string "0", so getIs_vip returns "0" rather than null before any setter
     * runs, while the other three fields start null. Calling setIs_vip(null) still replaces the
     * default with null.
     */
    private String is_vip = "0";//是否为会员
    private String is_refresh;//是否可以刷新会员
    private String vip_money;//会员价格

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
