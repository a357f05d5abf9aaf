/*
 * Carries one event's type, key, position and value, plus the list of checked values, and supports
 * Java serialization.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's shape, and it
 * changes when members change.
 */
public class EventBean implements Serializable {

    private String type;
    private String key;
    /**
     * An int, so it reads 0 when never set, the same as an explicit 0.
     */
    private int postion;
    private String value;
    /** The values chosen in a multi-choice popup (type "choice_tag"); value holds them joined with commas. */
    private java.util.List<String> checkedList;

    public String getKey() {
        return key;
    }

    public int getPostion() {
        return postion;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public java.util.List<String> getCheckedList() {
        return checkedList;
    }

    public void setCheckedList(java.util.List<String> checkedList) {
        this.checkedList = checkedList;
    }
}
