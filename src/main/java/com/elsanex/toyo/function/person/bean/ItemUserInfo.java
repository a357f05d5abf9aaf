/*
 * Holds one editable profile row: the label and current value shown, the field key, the values
 * that can be chosen and, for multi-choice rows, those already picked. Every field has a getter
 * and a setter. checkedList starts as an empty ArrayList, so it is non-null until a setter
 * replaces it, while valueList starts null.
 */
package com.elsanex.toyo.function.person.bean;

import java.util.List;

/**
 * 个人主页"个人信息"的一行：显示名、当前值、字段 key（type）和可选的值（valueList，服务器 select 里该 key 的列表）
 */
public class ItemUserInfo {
    private String name;
    private String content;
    private String type;
    private List<String> valueList;
    /** The values of valueList already chosen, for a multi-choice row. */
    private List<String> checkedList = new java.util.ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    public List<String> getCheckedList() {
        return checkedList;
    }

    public void setCheckedList(List<String> checkedList) {
        this.checkedList = checkedList;
    }
}
