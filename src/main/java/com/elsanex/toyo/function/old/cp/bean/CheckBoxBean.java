/*
 * A mutable model for one row in a multi-select list.
 */
package com.elsanex.toyo.function.old.cp.bean;

/**
 * 多选列表的一项：标签名和是否选中（isChecked 也由列表直接读写）
 */
public class CheckBoxBean {
    private String name;
    /**
     * The public field and the isChecked/setChecked accessors read and write the same flag, so
     * list code can use either.
     */
    public boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
