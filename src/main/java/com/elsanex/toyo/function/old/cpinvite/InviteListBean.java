/*
 * Holds a response made of a status string, a message and a list of InviteItem entries. Each
 * InviteItem carries six display strings: title, subtitle, summary, cover, date and location. All
 * fields are plain text with getters and setters, and nothing here parses, formats or validates
 * them.
 */
package com.elsanex.toyo.function.old.cpinvite;

import java.util.List;

public class InviteListBean {

    /**
     * Status is kept as a string, so callers compare it as text rather than as a number.
     */
    private String status;
    private String message;
    /**
     * The list stays null until setList is called.
     */
    private List<InviteItem> list;

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InviteItem> getList() {
        return list;
    }

    public void setList(List<InviteItem> list) {
        this.list = list;
    }

    public static class InviteItem {

        private String title;
        private String subtitle;
        private String summary;
        private String cover;
        /**
         * The date is raw text. No parsing or formatting happens in this class.
         */
        private String date;
        private String location;

        public String getDate() {
            return date;
        }

        public String getSummary() {
            return summary;
        }

        public String getLocation() {
            return location;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
