package com.elsanex.toyo.function.old.trends.bean;

/**
 * One user who praised a card (CardBean's praisesNames): uid and name.
 */
public class PraiseBean {

    private String uid;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
