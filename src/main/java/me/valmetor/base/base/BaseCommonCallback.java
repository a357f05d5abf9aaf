/*
 * A single-method callback that receives one result of type T.
 */
package me.valmetor.base.base;

public interface BaseCommonCallback<T> {
    void onSuccess(T t);
}
