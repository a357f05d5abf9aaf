// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives the events a service observer was registered for. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
