/*
 * A single-method callback that receives one string result.
 */
package me.valmetor.base.base;

public interface CommonCaseCallBack {
    void onSuccess(String result);
}
