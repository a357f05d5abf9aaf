/*
 * Pairs one URL's downloader with its last progress; the instance also serves as the wait/notify
 * monitor.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

class HttpDownloadState {
    HTTPDownload downloader;
    long progress;

    HttpDownloadState(HTTPDownload downloader) {
        this.downloader = downloader;
    }

    void updateProgress(long progress) {
        this.progress = progress;
    }
}
