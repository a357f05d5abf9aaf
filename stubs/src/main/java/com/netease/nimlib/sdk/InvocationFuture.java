// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk;

/** The pending result of a service call; the callback hears it once it is known. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
