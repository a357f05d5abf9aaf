/*
 * One option in a single-choice list, built from a plain string name.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.io.Serializable;

/**
 * 单选列表的一个可选值
 */
public class SelectBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized options readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String name;

    public SelectBean() {
    }

    public SelectBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
