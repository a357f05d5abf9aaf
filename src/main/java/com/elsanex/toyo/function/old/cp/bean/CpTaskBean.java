/*
 * Holds one task record of eleven string fields, each behind a plain getter and setter, and
 * supports Java serialization. Dates and statuses stay as text, so comparison or parsing happens
 * in callers.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.io.Serializable;

public class CpTaskBean implements Serializable {
    /**
     * Fixed at 1L so serialized forms keep matching after the class changes; all fields are
     * strings, which serialize directly.
     */
    private static final long serialVersionUID = 1L;

    private String cp_uid;
    private String cp_uid_img;
    private String cp_uid_name;
    private String mate_id;
    private String mate_status;
    private String msg;
    private String starttime;
    /**
     * task_date and starttime are separate strings; no code here keeps them consistent or checks
     * their format.
     */
    private String task_date;
    /**
     * Stored as a string, not a boolean; this class does not interpret it.
     */
    private String task_flag;
    private String task_status;
    private String uid;

    public String getCp_uid() {
        return cp_uid;
    }

    public String getCp_uid_img() {
        return cp_uid_img;
    }

    public String getCp_uid_name() {
        return cp_uid_name;
    }

    public String getMate_id() {
        return mate_id;
    }

    public String getMate_status() {
        return mate_status;
    }

    public String getMsg() {
        return msg;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTask_date() {
        return task_date;
    }

    public String getTask_flag() {
        return task_flag;
    }

    public String getTask_status() {
        return task_status;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Setters only assign and accept null; getters return null for any field never set.
     */
    public void setCp_uid(String cp_uid) {
        this.cp_uid = cp_uid;
    }

    public void setCp_uid_img(String cp_uid_img) {
        this.cp_uid_img = cp_uid_img;
    }

    public void setCp_uid_name(String cp_uid_name) {
        this.cp_uid_name = cp_uid_name;
    }

    public void setMate_id(String mate_id) {
        this.mate_id = mate_id;
    }

    public void setMate_status(String mate_status) {
        this.mate_status = mate_status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTask_date(String task_date) {
        this.task_date = task_date;
    }

    public void setTask_flag(String task_flag) {
        this.task_flag = task_flag;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
