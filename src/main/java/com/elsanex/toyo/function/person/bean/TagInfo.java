/*
 * Holds a tag list response: a code, a message and a list of TagData entries. Each entry has type,
 * color, tag_ico, input and feid strings plus a list of string values, all set and read through
 * plain accessors with nothing derived.
 */
package com.elsanex.toyo.function.person.bean;

import java.util.List;

public class TagInfo {

    private String code;
    private String msg;
    private List<TagData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TagData> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<TagData> data) {
        this.data = data;
    }

    /**
     * Getters return stored references, so changes made through getValue affect this entry
     * directly.
     */
    public static class TagData {

        private String type;
        /**
         * Kept as a string; nothing here checks or parses its format.
         */
        private String color;
        private String tag_ico;
        private String input;
        private String feid;
        private List<String> value;

        public String getType() {
            return type;
        }

        public String getColor() {
            return color;
        }

        public String getTag_ico() {
            return tag_ico;
        }

        public String getInput() {
            return input;
        }

        public String getFeid() {
            return feid;
        }

        public List<String> getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setTag_ico(String tag_ico) {
            this.tag_ico = tag_ico;
        }

        public void setInput(String input) {
            this.input = input;
        }

        public void setFeid(String feid) {
            this.feid = feid;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
