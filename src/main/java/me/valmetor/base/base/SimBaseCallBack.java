package me.valmetor.base.base;

/**
 * A callback whose methods all default to doing nothing: callers override only the ones they need.
 */
public class SimBaseCallBack<T> implements BaseCommonCallback<T> {
    public void onSuccess() {
    }

    @Override
    public void onSuccess(T t) {
    }

    public void onFail() {
    }

    public void onFail(T t) {
    }
}
