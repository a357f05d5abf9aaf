package com.elsanex.toyo.function.main.main.bean;

/**
 * The card of a user of the hiking community (Community/userDataCard): community avatar, name,
 * sex ("1" male), age, height and city, read by CommunityMatchFragment.
 */
public class CommunityUser {
    private String community_avatar;
    private String username;
    private String user_sex;
    private String user_age;
    private String user_height;
    private String user_city;

    public String getCommunity_avatar() {
        return community_avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_age() {
        return user_age;
    }

    public String getUser_height() {
        return user_height;
    }

    public String getUser_city() {
        return user_city;
    }
}
