/*
 * Holds one group listing with a title, id, image address and three counts, all kept as strings;
 * accessors only read and replace fields, so unset ones stay null.
 */
package com.elsanex.toyo.function.old.trends.bean;

public class FriendBean {

    private String title;
    /**
     * personCount, cardCount and focusCount are text, so sorting or summing them needs parsing
     * first, and a null or non-numeric value must be handled there.
     */
    private String personCount;
    private String id;
    private String cardCount;
    private String imageurl;
    private String focusCount;

    public String getCardCount() {
        return cardCount;
    }

    public String getFocusCount() {
        return focusCount;
    }

    public String getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getTitle() {
        return title;
    }


    public void setCardCount(String cardCount) {
        this.cardCount = cardCount;
    }

    public void setFocusCount(String focusCount) {
        this.focusCount = focusCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
