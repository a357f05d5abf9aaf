/*
 * Describes one caller's request to fetch a URL into a save path, holding the URL, target and
 * temporary paths, expected size, optional listener and song ID. The manager groups these requests
 * by URL, and cancel() flags the request and reports it to its listener.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

import com.netease.yunxin.kit.common.utils.EncryptUtils;

public class HttpDownloadInfo {
    public HttpDownloadInfo(String url, String savePath, HttpDownloadListener listener) {
        this(url, savePath, listener, 0);
    }

    private boolean canceled = false;
    private String savePath;
    private String tempPath;
    private long fileSize;
    private String url;
    private HttpDownloadListener listener;
    private String songId;

    /**
     * The flag is set first, so canceled() already returns true while onCancel runs; with a null
     * listener only the flag changes.
     */
    public void cancel() {
        canceled = true;
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public boolean canceled() {
        return canceled;
    }

    public long getFileSize() {
        return fileSize;
    }

    public HttpDownloadListener getListener() {
        return listener;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSongId() {
        return songId;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getUrl() {
        return url;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpDownloadInfo(String url, String savePath, HttpDownloadListener listener, long fileSize) {
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
        this.fileSize = fileSize;
        // The temp path is the save path plus a marker and the MD5 of the URL, e.g. "/a/b.mp3"
        // becomes "/a/b.mp3@url#" followed by that hash, so different URLs aimed at one save path
        // get distinct temp files.
        this.tempPath = savePath + "@url#" + EncryptUtils.md5(url);
    }
}
