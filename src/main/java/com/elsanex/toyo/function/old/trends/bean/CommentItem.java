/*
 * A Serializable comment model. Its author and reply target are User objects, which are
 * Serializable too, so a whole comment can be serialized.
 */
package com.elsanex.toyo.function.old.trends.bean;

import java.io.Serializable;

/**
 * 动态下的一条评论：评论 id、内容、评论人和被回复的人（直接评论时为 null）
 */
public class CommentItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized comments readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String content;
    private User user;
    private User toReplyUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }

    public void setToReplyUser(User toReplyUser) {
        this.toReplyUser = toReplyUser;
    }
}
