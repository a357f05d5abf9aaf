/*
 * One like on a post: the like's id and the liking User, both Serializable, with a fixed
 * serialVersionUID.
 */
package com.elsanex.toyo.function.old.trends.bean;

import java.io.Serializable;

/**
 * 给动态点赞的一个人
 */
public class FavortItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
