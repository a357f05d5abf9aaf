/*
 * Sits between one url's single network download and all the requesters waiting on it, looking
 * them up by url in HttpDownloadManager each time an event arrives. Every callback goes to the
 * requesters current at that moment, so one that cancels mid-download gets no further events.
 * Progress also goes into the url's shared download state. On completion the temp file is copied
 * to each requester's path and then removed.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hears one url's download (into its temp file) and tells every requester of that url, through
 * its HttpDownloadListener. When the download is done, each requester gets the file at its own
 * save path.
 */
class DownloadListenerWrapper implements DownloadListener {
    private final String url;
    private final String tempPath;
    /**
     * Set by onGetContentLength and used to turn byte counts into a fraction; it stays 0 until
     * then.
     */
    private long contentLength;

    DownloadListenerWrapper(String url, String tempPath) {
        this.url = url;
        this.tempPath = tempPath;
    }

    /** The url's requesters that have not cancelled. */
    private List<HttpDownloadInfo> infos() {
        List<HttpDownloadInfo> list = HttpDownloadManager.getInstance().getDownloadInfoList(url);
        List<HttpDownloadInfo> result = new ArrayList<>();
        if (list != null) {
            // Copies the requesters while holding the list's lock, so the listener calls below run
            // without it.
            synchronized (list) {
                for (HttpDownloadInfo info : list) {
                    if (!info.canceled() && info.getListener() != null) {
                        result.add(info);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onStart(String url) {
        for (HttpDownloadInfo info : infos()) {
            info.getListener().onStart(info);
        }
    }

    @Override
    public void onGetContentLength(String url, long length) {
        contentLength = length;
        for (HttpDownloadInfo info : infos()) {
            info.setFileSize(length);
            info.getListener().onGetLength(info, length);
        }
    }

    @Override
    public void onStatus(String url, long currentSize) {
        HttpDownloadState state = HttpDownloadManager.getInstance().getState(this.url);
        if (state != null) {
            state.updateProgress(currentSize);
        }
        // Progress as a fraction from 0 to 1, e.g. 512 of 2048 bytes gives 0.25. An unknown or
        // zero length gives 0 rather than a division by zero.
        float percent = contentLength > 0 ? (float) currentSize / contentLength : 0f;
        for (HttpDownloadInfo info : infos()) {
            info.getListener().onProgress(info, currentSize, percent);
        }
    }

    @Override
    public void onOK(String url) {
        File temp = new File(tempPath);
        for (HttpDownloadInfo info : infos()) {
            File target = new File(info.getSavePath());
            // A failed copy fails only that requester; the others still get onOK.
            if (copy(temp, target)) {
                info.getListener().onOK(info);
            } else {
                info.getListener().onFail(info, "cannot write " + target);
            }
        }
        temp.delete();
    }

    @Override
    public void onFail(String url, String reason) {
        for (HttpDownloadInfo info : infos()) {
            info.getListener().onFail(info, reason);
        }
    }

    @Override
    public void onFault(String url, Throwable ex) {
        // An exception becomes an ordinary failure whose reason is the exception's toString.
        onFail(url, String.valueOf(ex));
    }

    @Override
    public void onExpire(String url, String reason) {
        for (HttpDownloadInfo info : infos()) {
            info.getListener().onExpire(info, reason);
        }
    }

    /**
     * Creates any missing folders for the target and overwrites the file. Any I/O error returns
     * false, and both streams are closed either way.
     */
    private static boolean copy(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
