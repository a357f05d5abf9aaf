/*
 * A plain holder for one filter type; its id is what FilterTypeAdapter compares against checkId to
 * mark a row selected.
 */
package com.elsanex.toyo.function.old.cp.bean;

/**
 * 一种匹配筛选类型（cp/getFavorType）：id 和名称
 */
public class FilterType {
    private String id;
    private String name;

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
}
