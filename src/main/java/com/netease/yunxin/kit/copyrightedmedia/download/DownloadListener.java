/*
 * Receives download events keyed by URL: start, byte progress, total length, success, failure,
 * exception and expiry.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

public interface DownloadListener {
    void onStart(String url);

    void onStatus(String url, long currentSize);

    void onGetContentLength(String url, long length);

    void onOK(String url);

    void onFail(String url, String reason);

    void onFault(String url, Throwable ex);

    void onExpire(String url, String reason);
}
