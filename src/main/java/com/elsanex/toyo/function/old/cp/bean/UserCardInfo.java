/*
 * Carries one user card as strings and string lists: account fields (code, status), profile fields
 * (name, avatar, sex, height, city, age), two flags, a partner id and mate value, and two lists of
 * shared tags and their colors. There is no logic here; every getter and setter reads or writes
 * one field directly. Numeric-looking values such as age and height stay strings, so any caller
 * that needs numbers must parse them itself and handle empty or non-numeric text.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.util.List;

public class UserCardInfo {

    /**
     * Reply code kept as text; the screens in this package compare such codes as strings (for
     * example "200"), not as numbers.
     */
    private String code;
    private String status;
    private String username;
    private String avatar;
    /**
     * The two flags are strings, not booleans, so callers must compare them against the exact text
     * the server sends.
     */
    private String is_driving;
    private String is_push;
    private String user_sex;
    private String user_height;
    /**
     * Id of the other user on the card, distinct from the viewer's own uid.
     */
    private String cp_uid;
    private String user_city;
    private String cp_mate;
    private String user_age;
    /**
     * Tags and colors are separate lists; in the recommendation screen they are filled from the
     * parallel arrays joint_tag and joint_color.
     */
    private List<String> joint_tag;
    private List<String> joint_color;

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public String getCp_mate() {
        return cp_mate;
    }

    public String getCp_uid() {
        return cp_uid;
    }

    public String getIs_driving() {
        return is_driving;
    }

    public String getIs_push() {
        return is_push;
    }

    public List<String> getJoint_color() {
        return joint_color;
    }

    public List<String> getJoint_tag() {
        return joint_tag;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_age() {
        return user_age;
    }

    public String getUser_city() {
        return user_city;
    }

    public String getUser_height() {
        return user_height;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCp_mate(String cp_mate) {
        this.cp_mate = cp_mate;
    }

    public void setCp_uid(String cp_uid) {
        this.cp_uid = cp_uid;
    }

    public void setIs_driving(String is_driving) {
        this.is_driving = is_driving;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    /**
     * Stores the list reference it is given, so later changes the caller makes to that list show
     * through this object.
     */
    public void setJoint_color(List<String> joint_color) {
        this.joint_color = joint_color;
    }

    public void setJoint_tag(List<String> joint_tag) {
        this.joint_tag = joint_tag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public void setUser_height(String user_height) {
        this.user_height = user_height;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
