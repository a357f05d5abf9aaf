/*
 * Callbacks a download reports through, each receiving the HttpDownloadInfo it concerns;
 * HttpDownloadInfo.cancel() itself calls onCancel.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

public interface HttpDownloadListener {
    void onStart(HttpDownloadInfo info);

    void onGetLength(HttpDownloadInfo info, long fileSize);

    void onProgress(HttpDownloadInfo info, long current, float percent);

    void onFail(HttpDownloadInfo info, String reason);

    void onOK(HttpDownloadInfo info);

    void onCancel(HttpDownloadInfo info);

    void onExpire(HttpDownloadInfo info, String url);
}
