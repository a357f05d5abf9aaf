// Stand-in for the NetEase yunxin base library (alog/common): not served by the registry.
package com.netease.yunxin.kit.common.network;

public interface NetRequestCallback<T> {
    void success(T info);

    void error(int code, String msg);
}
