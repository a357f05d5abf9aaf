/*
 * A response model for the filter-type list, filled by Gson; it has only getters.
 */
package com.elsanex.toyo.function.old.cp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * cp/getFavorType：可选的匹配筛选类型
 */
public class FilterTypeBean {
    private String code;
    private String msg;
    /**
     * Gson maps the JSON key "data" onto types, so getTypes returns null when that key is absent.
     */
    @SerializedName("data")
    private List<FilterType> types;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FilterType> getTypes() {
        return types;
    }
}
