/*
 * Holds a club member record of thirteen string values: level and its text, uid, status, times, an
 * id and two fields defaulted to "0". Every setter stores its argument as given and each getter
 * returns the stored reference, so callers do any parsing of dates, levels or flags. Nothing ties
 * the fields together, so setting club_level leaves club_level_text unchanged.
 */
package me.valmetor.base.business.bean;

/**
 * 会员信息
 */
@SuppressWarnings("unused")
public class VipClubInfo {
    /**
     * This and the following fields through updatetime, eleven in all, have no initializer and
     * read as null until their setters are called.
     */
    private String addtime;
    private String club_level;
    private String club_level_text;
    private String club_uid;
    private String club_vip_status;
    private String clubvip_offline;
    private String clubvip_onlie;
    private String clubvip_recommend;
    private String expiredtime;
    private String id;
    private String updatetime;
    /**
     * is_user and is_favor start as "0", so their getters return "0" on a new instance rather than
     * null. Any call to their setters, including with null, replaces that default.
     */
    private String is_user = "0";
    private String is_favor = "0";

    public String getAddtime() {
        return addtime;
    }

    public String getClub_level() {
        return club_level;
    }

    public String getClub_level_text() {
        return club_level_text;
    }

    public String getClub_uid() {
        return club_uid;
    }

    public String getClub_vip_status() {
        return club_vip_status;
    }

    public String getClubvip_offline() {
        return clubvip_offline;
    }

    /**
     * The accessor names follow the field name clubvip_onlie exactly, so code reading or writing
     * this value must use getClubvip_onlie and setClubvip_onlie.
     */
    public String getClubvip_onlie() {
        return clubvip_onlie;
    }

    public String getClubvip_recommend() {
        return clubvip_recommend;
    }

    public String getExpiredtime() {
        return expiredtime;
    }

    public String getId() {
        return id;
    }

    public String getIs_favor() {
        return is_favor;
    }

    public String getIs_user() {
        return is_user;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setClub_level(String club_level) {
        this.club_level = club_level;
    }

    /**
     * The text is stored independently of club_level and is never derived from it, so the two can
     * disagree if only one is set.
     */
    public void setClub_level_text(String club_level_text) {
        this.club_level_text = club_level_text;
    }

    public void setClub_uid(String club_uid) {
        this.club_uid = club_uid;
    }

    public void setClub_vip_status(String club_vip_status) {
        this.club_vip_status = club_vip_status;
    }

    public void setClubvip_offline(String clubvip_offline) {
        this.clubvip_offline = clubvip_offline;
    }

    public void setClubvip_onlie(String clubvip_onlie) {
        this.clubvip_onlie = clubvip_onlie;
    }

    public void setClubvip_recommend(String clubvip_recommend) {
        this.clubvip_recommend = clubvip_recommend;
    }

    public void setExpiredtime(String expiredtime) {
        this.expiredtime = expiredtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_favor(String is_favor) {
        this.is_favor = is_favor;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
