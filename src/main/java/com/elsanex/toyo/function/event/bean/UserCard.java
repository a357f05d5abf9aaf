/*
 * Holds one participant's sign-up details as strings and validates them before submission. check
 * tests that name, age and phone are present, then checks the phone format. It stops at the first
 * failure, shows a toast naming what is wrong and returns false. Sex defaults to "1", and
 * birthplace and job are never validated.
 */
package com.elsanex.toyo.function.event.bean;

import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

import me.valmetor.base.tools.app.RegexUtil;

public class UserCard {

    private String name = "";
    private String phone = "";
    private String sex = "1";
    private String age = "";
    private String birthplace = "";
    private String job = "";

    /**
     * Order matters: a blank phone is reported as missing before the format check runs, so
     * isMobile never receives an empty value. TextUtils.isEmpty also treats null as empty, so a
     * field set to null fails the same way.
     */
    public boolean check() {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("存在未完成表格，请填写姓名");
            return false;
        }
        if (TextUtils.isEmpty(age)) {
            ToastUtils.show("存在未完成表格，请填写年龄");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("存在未完成表格，请填写手机号");
            return false;
        }
        if (!RegexUtil.INSTANCE.isMobile(phone)) {
            ToastUtils.show("存在未完成表格，请填写正确的手机号码");
            return false;
        }
        return true;
    }

    public String getAge() {
        return age;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
