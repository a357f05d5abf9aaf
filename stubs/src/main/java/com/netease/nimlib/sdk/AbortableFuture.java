// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
