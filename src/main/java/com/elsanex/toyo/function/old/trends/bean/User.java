/*
 * A Serializable user model used by comments and likes; every field can be set after construction.
 */
package com.elsanex.toyo.function.old.trends.bean;

import java.io.Serializable;

/**
 * 动态里的一个用户：id、昵称和头像
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String headUrl;

    /**
     * There is no no-arg constructor, so each User is built with all three values, any of which
     * may still be null.
     */
    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
