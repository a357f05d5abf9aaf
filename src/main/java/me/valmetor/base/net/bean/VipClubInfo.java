/*
 * Holds one club VIP record as thirteen string fields, each with a getter and setter. Nothing is
 * parsed, validated or derived, so times, levels and status codes keep the exact text they were
 * set with. Two flags start at "0" instead of null, so readers of those two can compare them
 * without a null check even when no value was supplied.
 */
package me.valmetor.base.net.bean;

public class VipClubInfo {

    private String club_uid;
    private String club_vip_status;
    private String club_level;
    private String club_level_text;
    private String clubvip_recommend;
    private String clubvip_offline;
    private String clubvip_onlie;
    private String addtime;
    private String updatetime;
    /**
     * Expiry text is stored as given; unlike is_user and is_favor it has no default, so it reads
     * null until set.
     */
    private String expiredtime;
    private String id;
    /**
     * Defaults to "0"; a setter call with null replaces this default, so the non-null guarantee
     * holds only until such a call.
     */
    private String is_user = "0";
    /**
     * Same default as is_user, with the same caveat: setIs_favor(null) leaves this field null.
     */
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
