/*
 * Downloads one URL to a local file over HTTP GET, resuming from the existing file length with a
 * Range header and reporting events to a DownloadListener. downloadFileByGet checks its inputs,
 * falls back to the full URL when no short URL is given, and runs download, which calls get up to
 * three times with a five-second pause after each failed attempt. get streams the response body in
 * 4 KB chunks into a RandomAccessFile at a tracked offset. A volatile flag set by cancelDownload
 * stops the copy loop; the flag belongs to the instance, so it affects whatever download that
 * instance is running.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.yunxin.kit.common.utils.FileUtils;
import com.netease.yunxin.kit.copyrightedmedia.utils.HttpUtils;
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;

public class HTTPDownload {
    private static final String TAG = "HTTPDownload";
    private static final int RETRY_INTERVAL = 5000;
    private static final int RETRY_DNS_INTERVAL = 2000;
    /**
     * Total attempts made by download, counting the first; since a sleep of RETRY_INTERVAL follows
     * every failure, a download that always fails blocks the caller for at least 3 × 5000 ms = 15
     * seconds.
     */
    private static final int MAX_DOWNLOAD_RETRY_COUNT = 3;

    /**
     * Instances come only from newInstance, so each caller gets its own cancel flag.
     */
    private HTTPDownload() {
    }

    /**
     * Bundle of download parameters, built with Builder and unpacked by
     * downloadFileByGet(DownloadInfo).
     */
    public static class DownloadInfo {
        private final String url;
        private final String shortUrl;
        private final String downloadTargetPath;
        private final DownloadListener listener;
        private final long fileSize;
        private final Type type;

        private DownloadInfo(String url, String shortUrl, String downloadTargetPath, DownloadListener listener, long fileSize, Type type) {
            this.url = url;
            this.downloadTargetPath = downloadTargetPath;
            this.listener = listener;
            this.fileSize = fileSize;
            this.type = type;
            this.shortUrl = shortUrl;
        }

        public static class Builder {
            private final String url;
            private final String downloadTargetPath;
            private String shortUrl;
            private DownloadListener listener = null;
            /**
             * Expected size in bytes; -1, or any value <= 0, means unknown, which makes get resume
             * from any existing file instead of comparing against a size.
             */
            private long fileSize = -1;
            private Type type = Type.UNKNOWN;

            public Builder(String url, String downloadTargetPath) {
                this.url = url;
                this.downloadTargetPath = downloadTargetPath;
            }

            public DownloadInfo build() {
                return new DownloadInfo(url, shortUrl, downloadTargetPath, listener, fileSize, type);
            }

            public Builder setFileSize(long fileSize) {
                this.fileSize = fileSize;
                return this;
            }

            public Builder setListener(DownloadListener listener) {
                this.listener = listener;
                return this;
            }

            /**
             * Optional; when empty, downloadFileByGet substitutes the full URL, and listener
             * events after validation are reported under this value.
             */
            public Builder setShortUrl(String shortUrl) {
                this.shortUrl = shortUrl;
                return this;
            }

            public Builder setType(Type type) {
                this.type = type;
                return this;
            }
        }


        public enum Type {
            UNKNOWN, IMAGE, AUDIO, VIDEO
        }
    }


    private static final long BYTES_PER_KB = 1024L;
    private static final long BYTES_PER_MB = BYTES_PER_KB * 1024L;

    @SuppressLint("DefaultLocale")
    private String getShowSizeString(long bytes) {
        if (bytes >= BYTES_PER_MB) {
            return String.format("%.2fMB", bytes / 1.0f / BYTES_PER_MB);
        }
        if (bytes >= BYTES_PER_KB) {
            return String.format("%dKB", (int) Math.ceil(bytes / (double) BYTES_PER_KB));
        }
        return String.format("%dB", bytes);
    }

    private static long now() {
        return new Date().getTime();
    }


    public static HTTPDownload newInstance() {
        return new HTTPDownload();
    }

    /**
     * Written by cancelDownload from any thread and read in get's copy loop after each chunk;
     * volatile makes the write visible without locking. Nothing resets it, so once it is set,
     * later downloads on this instance stop after their first chunk.
     */
    private volatile boolean isDownloadCanceled;

    public final void cancelDownload() {
        isDownloadCanceled = true;
    }

    /**
     * Blocks the calling thread, retry sleeps included, and returns true on completion or
     * cancellation.
     */
    public final boolean downloadFileByGet(DownloadInfo downloadInfo) {
        return downloadFileByGet(downloadInfo.url,
                downloadInfo.shortUrl,
                downloadInfo.downloadTargetPath,
                downloadInfo.listener,
                downloadInfo.fileSize,
                downloadInfo.type);
    }

    private boolean downloadFileByGet(final String url, String shortUrl, final String downloadTargetPath, final DownloadListener listener, long fileSize, DownloadInfo.Type type) {
        // A validation failure is reported under the full url, unlike later events, and no request
        // is made.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadTargetPath)) {
            if (listener != null) {
                listener.onFail(url, "url or file path is empty");
            }
            return false;
        }

        // From here on listener events use the short form, so callers without one see the full
        // URL.
        if (TextUtils.isEmpty(shortUrl)) {
            shortUrl = url;
        }
        if (download(url, shortUrl, downloadTargetPath, listener, fileSize, type)) {
            return true;
        }
        // Reached only after every attempt failed; HttpDownloadManager.isFileExpire decides
        // between onExpire and onFail.
        if (listener != null) {
            if (HttpDownloadManager.isFileExpire(url)) {
                listener.onExpire(shortUrl, "file is expire");
            } else {
                listener.onFail(shortUrl, "");
            }
        }
        return false;
    }


    private boolean download(final String url, String shortUrl, String path, DownloadListener listener, long fileSize, DownloadInfo.Type type) {
        int retry = 0;
        // retry counts attempts; a failed last attempt still sleeps before false is returned.
        for (; retry < MAX_DOWNLOAD_RETRY_COUNT; retry++) {
            if (get(shortUrl, url, path, listener, fileSize, "")) {
                return true;
            }
            SystemClock.sleep(RETRY_INTERVAL);
            SongLog.i(TAG, "HTTPDownload USUAL RETRY " + retry);
        }
        return false;
    }

    /**
     * One attempt: returns true on completion or cancellation, and false on an HTTP error, a size
     * mismatch, a file creation failure or an exception; download retries only on false.
     */
    private boolean get(String shortUrl, String url, String path, DownloadListener listener, long fileSize, String host) {
        SongLog.d(TAG, "HTTPDownload GET  URL " + url);

        final long timeBegin = now();
        SongLog.d(TAG, "HTTPDownload STAT START " + timeBegin);

        // onStart fires on every attempt, so a listener may see it up to three times for one
        // download.
        if (listener != null) {
            listener.onStart(shortUrl);
        }

        InputStream is = null;
        RandomAccessFile raf = null;

        try {
            url = HttpDownloadManager.ensureHttpScheme(url);
            HttpURLConnection conn = HttpUtils.buildHttpURLConnection(url, "GET");
            final int readTimeout = 30000;
            final int connectTimeout = 30000;
            HttpUtils.configUrlConnection(conn, "Android", readTimeout, connectTimeout, null, host);

            File file = new File(path);
            long offset = 0;
            // The resume point is the current file length; for example, a 1000-byte partial file
            // with fileSize 5000 sends Range bytes=1000-.
            if (file.exists()) {
                offset = file.length();
                // When the file already holds fileSize bytes or more, it is deleted and the
                // attempt fails, so the next retry starts from an empty file.
                if (fileSize <= 0 || offset < fileSize) { // file exists, append content
                    conn.setRequestProperty("Range", String.format("bytes=%d-", offset));
                    SongLog.d(TAG, "HTTPDownload RANGE OFFSET " + offset);
                } else {
                    SongLog.d(TAG, "HTTPDownload FAILED MISMATCH OFFSET " + offset + " SIZE " + fileSize);
                    file.delete();

                    return false;
                }
            } else if (!FileUtils.createOrExistsFile(path)) {
                SongLog.d(TAG, "HTTPDownload FAILED CREATE PATH " + path);

                return false;
            }
            // getResponseCode sends the request, so the Range header has to be set before this
            // line.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                is = conn.getInputStream();
                // A 200 means the server ignored Range and sent the whole body, so writing
                // restarts at byte 0 over the old content; a 206 keeps the resume offset.
                offset = responseCode == HttpURLConnection.HTTP_OK ? 0 : offset;
                if (listener != null) {
                    listener.onStatus(shortUrl, offset);
                }
                long length = 0;
                try {
                    // Total length is the resume offset plus this response's Content-Length;
                    // offset 1000 with a 4000-byte 206 body gives 5000. A missing or unparsable
                    // header leaves 0.
                    length = offset + Long.parseLong(conn.getHeaderField("Content-Length"));
                } catch (Exception ignored) {
                }
                if (listener != null) {
                    listener.onGetContentLength(shortUrl, length);
                }
                byte[] b = new byte[4096];
                int n;

                // Mode rws writes content and metadata synchronously on each write.
                raf = new RandomAccessFile(path, "rws");
                while ((n = is.read(b, 0, 4096)) > 0) {
                    // Seeking to the tracked offset makes a 200 response overwrite from the start
                    // and a 206 response continue after the existing bytes.
                    raf.seek(offset);
                    raf.write(b, 0, n);
                    // Checked after the chunk is written, so a canceled file keeps its partial
                    // data and a later call on the same path resumes it with Range.
                    if (isDownloadCanceled) {
                        raf.close();

                        // a canceled download is not retried
                        return true;
                    }
                    offset += n;
                    if (listener != null) {
                        listener.onStatus(shortUrl, offset);
                    }
                }
                raf.close();
                if (listener != null) {
                    listener.onOK(shortUrl);
                }
                return true;
            } else {
                // 416: requested range not satisfiable
                if (responseCode == 416) {
                    SongLog.d(TAG, "HTTPDownload FAILED REASON REQUESTED_RANGE_NOT_SATISFIABLE:" + HttpUtils.buildString(conn.getErrorStream()));

                    // 断点无法续传，删除旧文件
                    FileUtils.delete(file);
                    // Returning false lets download retry; the next attempt finds no file and
                    // requests the full body without Range.
                    return false;
                } else {
                    // Any other status falls through to the final return false and is retried by
                    // download.
                    SongLog.d(TAG, "HTTPDownload FAILED REASON: " + HttpUtils.buildString(conn.getErrorStream()));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed connection or read, ends this attempt with false
            // once the finally block has run.
            e.printStackTrace();

            SongLog.d(TAG, "HTTPDownload FAILED URL " + url + " EX " + e.getMessage());
        } finally {
            final long timeEnd = now();
            SongLog.d(TAG, "HTTPDownload STAT END " + timeEnd);
            SongLog.d(TAG, "HTTPDownload STAT COST " + (timeEnd - timeBegin));

            // The finally block closes the stream and the file on every path; raf may already have
            // been closed in the loop, and closing a RandomAccessFile a second time has no effect.
            HttpUtils.safeCloseInputStream(is);
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();

                    SongLog.d(TAG, "HTTPDownload FAILED CLOSE EX " + e.toString());
                }
            }
        }

        return false;
    }
}
