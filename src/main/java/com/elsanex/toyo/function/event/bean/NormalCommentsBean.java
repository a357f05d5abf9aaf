package com.elsanex.toyo.function.event.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments as the server sends it: code (200 on success), msg and the rows.
 */
public class NormalCommentsBean {

    private int code;
    private String msg;
    private List<NormalComment> data;

    public NormalCommentsBean(int code, String msg, List<NormalComment> data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** Never null: a response without rows gives an empty list. */
    public List<NormalComment> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
