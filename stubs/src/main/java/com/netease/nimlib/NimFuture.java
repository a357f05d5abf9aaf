// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * The result of a stand-in service call. The stand-in answers at once, so the result is known
 * when the future is handed out; the callback hears it as soon as it is set.
 */
public class NimFuture<T> implements AbortableFuture<T> {
    private final boolean success;
    private final T value;
    private final int code;

    private NimFuture(boolean success, T value, int code) {
        this.success = success;
        this.value = value;
        this.code = code;
    }

    public static <T> NimFuture<T> success(T value) {
        return new NimFuture<>(true, value, 200);
    }

    public static <T> NimFuture<T> failure(int code) {
        return new NimFuture<>(false, null, code);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(value);
        } else {
            callback.onFailed(code);
        }
    }

    /** Nothing is pending any more, so there is nothing to abort. */
    @Override
    public boolean abort() {
        return false;
    }
}
