/*
 * Groups CpItemBean entries under one title and supports Java serialization; the list is stored
 * and returned by reference.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpdataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Null until setList runs.
     */
    private List<CpItemBean> list;

    public List<CpItemBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<CpItemBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
