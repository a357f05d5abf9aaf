/*
 * Holds one row of a CP list as string fields and supports Java serialization with a fixed version
 * id. Through the MultiItemEntity interface it tells a multi-type adapter which layout to use;
 * getItemType reads only the type field.
 */
package com.elsanex.toyo.function.old.cp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CpListBean implements Serializable,MultiItemEntity {

    private static final long serialVersionUID = 1L;

    /**
     * View-type codes compared against getItemType's result. getItemType itself returns only
     * CP_VIEW, TEXT_VIEW or NEW_CP_VIEW.
     */
    public static final int EMPTY_VIEW = 0;
    public static final int CP_VIEW = 1;
    public static final int TEXT_VIEW = 2;
    public static final int BX_CP_VIEW=4;
    public static final int NEW_CP_VIEW=5;
    private String cp_uid;
    private String head;
    private String icon;
    private String id;
    private String is_driving;
    private String is_push;
    private String mate_id;
    private String msg;
    private String name;
    private String status;
    private String tid;
    private String time;
    private String type;
    /**
     * cp_type is separate from type and plays no part in choosing the view type.
     */
    private String cp_type;

    public String getCp_type() {
        return cp_type;
    }

    public void setCp_type(String cp_type) {
        this.cp_type = cp_type;
    }

    public String getCp_uid() {
        return cp_uid;
    }

    public String getHead() {
        return head;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIs_driving() {
        return is_driving;
    }

    public String getIs_push() {
        return is_push;
    }

    @Override
    public int getItemType() {
        // Exact matches are tested before the substring test. "ready_list" gives CP_VIEW (1).
        // "cp_list2" matches no exact name but contains "2", so it gives TEXT_VIEW (2). "cp_list"
        // gives NEW_CP_VIEW (5), and any other value such as "other" falls through to CP_VIEW. A
        // null type throws NullPointerException on the first equals call.
        if (getType().equals("recommend_list")||getType().equals("ready_list")||getType().equals("mate_list")||getType().equals("drawline_list")){
            return CP_VIEW;
        }else if (getType().contains("2"))
            return TEXT_VIEW;
        else if (getType().equals("cp_list")){
            return NEW_CP_VIEW;
        }

        return CP_VIEW;
    }

    public String getMate_id() {
        return mate_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setCp_uid(String cp_uid) {
        this.cp_uid = cp_uid;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_driving(String is_driving) {
        this.is_driving = is_driving;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public void setMate_id(String mate_id) {
        this.mate_id = mate_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
