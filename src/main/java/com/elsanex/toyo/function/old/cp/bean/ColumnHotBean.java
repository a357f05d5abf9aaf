/*
 * Carries one menu entry's settings as thirteen private string fields, each with a plain getter
 * and setter and no checks. Every getter returns null until its setter runs, and the setters
 * accept null and any text.
 */
package com.elsanex.toyo.function.old.cp.bean;

public class ColumnHotBean {

    /**
     * A string, not a boolean; the class compares nothing, so callers decide which text values
     * count.
     */
    private String isCpUser;
    private String menu_club_group_name;
    private String menu_club_stype;
    private String menu_club_vip_text;
    private String menu_id;
    private String menu_ishas_three;
    private String menu_logo;
    private String menu_name;
    /**
     * Stored as a string; nothing in this class turns it into a boolean or a number.
     */
    private String menu_need_vip;
    private String menu_tid;
    private String menu_type;
    private String param_id;
    /**
     * The value is stored exactly as given, with no parsing or checks.
     */
    private String url;

    public String getIsCpUser() {
        return isCpUser;
    }

    public String getMenu_club_group_name() {
        return menu_club_group_name;
    }

    public String getMenu_club_stype() {
        return menu_club_stype;
    }

    public String getMenu_club_vip_text() {
        return menu_club_vip_text;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getMenu_ishas_three() {
        return menu_ishas_three;
    }

    public String getMenu_logo() {
        return menu_logo;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_need_vip() {
        return menu_need_vip;
    }

    public String getMenu_tid() {
        return menu_tid;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public String getParam_id() {
        return param_id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters only assign and apply no cross-field rule, so any mix of values can be stored.
     */
    public void setIsCpUser(String isCpUser) {
        this.isCpUser = isCpUser;
    }

    public void setMenu_club_group_name(String menu_club_group_name) {
        this.menu_club_group_name = menu_club_group_name;
    }

    public void setMenu_club_stype(String menu_club_stype) {
        this.menu_club_stype = menu_club_stype;
    }

    public void setMenu_club_vip_text(String menu_club_vip_text) {
        this.menu_club_vip_text = menu_club_vip_text;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public void setMenu_ishas_three(String menu_ishas_three) {
        this.menu_ishas_three = menu_ishas_three;
    }

    public void setMenu_logo(String menu_logo) {
        this.menu_logo = menu_logo;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public void setMenu_need_vip(String menu_need_vip) {
        this.menu_need_vip = menu_need_vip;
    }

    public void setMenu_tid(String menu_tid) {
        this.menu_tid = menu_tid;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    public void setParam_id(String param_id) {
        this.param_id = param_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
