/*
 * Holds one help message as seven string fields and an int type, each behind a plain getter and
 * setter.
 */
package com.elsanex.toyo.function.old.cp.bean;

public class CpHelpMsg  {

    private String content;
    private String help_id;
    private String img;
    private String name;
    private String reply_uid;
    /**
     * Spelled titme in the field and both accessors, so code that reads it must use that spelling.
     */
    private String titme;
    /**
     * The only non-string field; it reads 0 until setType runs, while the string fields start as
     * null.
     */
    private int type;
    private String uid;

    public String getContent() {
        return content;
    }

    public String getHelp_id() {
        return help_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public String getTitme() {
        return titme;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHelp_id(String help_id) {
        this.help_id = help_id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public void setTitme(String titme) {
        this.titme = titme;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
