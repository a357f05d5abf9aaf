/*
 * Holds one card's user details as text fields plus two string lists, each reachable both as a
 * public field and through a getter and setter. Age, height and over_time stay strings, so any
 * number or time parsing happens in the callers.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.util.List;

public class CardItem {
    /**
     * The fields are public, so direct writes bypass the setters; both paths change the same
     * value.
     */
    public String avatar;
    public String cp_uid;
    public String over_time;
    public String uid;
    public String user_age;
    public String user_city;
    public String user_height;
    public String user_sex;
    public String username;
    public List<String> joinColors;
    public List<String> joinTags;

    public String getAvatar() {
        return avatar;
    }

    public String getCp_uid() {
        return cp_uid;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<String> getJoinColors() {
        return joinColors;
    }

    public List<String> getJoinTags() {
        return joinTags;
    }

    public String getOver_time() {
        return over_time;
    }

    public String getUid() {
        return uid;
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

    public void setCp_uid(String cp_uid) {
        this.cp_uid = cp_uid;
    }

    /**
     * Keeps the caller's list by reference; null is accepted and later returned as is.
     */
    public void setJoinColors(List<String> joinColors) {
        this.joinColors = joinColors;
    }

    public void setJoinTags(List<String> joinTags) {
        this.joinTags = joinTags;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
