/*
 * Holds one item's settings as nine string fields, a string list and a list of SelectBean entries,
 * each behind a plain getter and setter. The class supports Java serialization.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpItemBean implements Serializable {
    /**
     * Fixed at 1L so serialized forms stay readable when the class changes shape.
     */
    private static final long serialVersionUID = 1L;

    private String color;
    /**
     * Spelled feild in the field and both accessors; callers must use that spelling.
     */
    private String feild;
    private String input;
    private String need_vip;
    private String tag_ico;
    private String type;
    private String url;
    /**
     * value and valueList are separate fields; setting one does not update the other.
     */
    private String value;
    private String vip_select;
    private List<String> valueList;
    /**
     * Serializing an instance whose list is non-null succeeds only if the list object and each
     * SelectBean in it are serializable too.
     */
    private List<SelectBean> selectList;

    public String getColor() {
        return color;
    }

    public String getFeild() {
        return feild;
    }

    public String getInput() {
        return input;
    }

    public String getNeed_vip() {
        return need_vip;
    }

    public List<SelectBean> getSelectList() {
        return selectList;
    }

    public String getTag_ico() {
        return tag_ico;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public String getVip_select() {
        return vip_select;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFeild(String feild) {
        this.feild = feild;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setNeed_vip(String need_vip) {
        this.need_vip = need_vip;
    }

    public void setSelectList(List<SelectBean> selectList) {
        this.selectList = selectList;
    }

    public void setTag_ico(String tag_ico) {
        this.tag_ico = tag_ico;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    public void setVip_select(String vip_select) {
        this.vip_select = vip_select;
    }

}
