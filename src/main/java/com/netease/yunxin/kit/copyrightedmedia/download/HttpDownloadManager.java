/*
 * Coordinates HTTP downloads so each URL is fetched by at most one worker while any number of
 * requests share it. Requests per URL live in infoMap and the running download in states, both
 * guarded by lock. download() registers a request and either queues a DownloadTask on the executor
 * or runs it on the caller's thread, and executeDownload claims the URL by creating its state.
 * When the downloader returns or the URL is cancelled, its state is removed and marked finished,
 * waking synchronous callers blocked on it; static helpers write and check creation/survival-time
 * query parameters.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.yunxin.kit.common.utils.FileUtils;
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

public class HttpDownloadManager {
    private static final String TAG = "HttpDownloadManager";

    /**
     * Query parameter names written by createFileExpireFlag and read by isFileExpire; both values
     * are in seconds.
     */
    private static final String SURVIVAL_TIME = "survivalTime";
    private static final String CREATE_TIME = "createTime";

    private TaskExecutor executor;

    private final Object lock = new Object();

    private static volatile HttpDownloadManager instance;
    /**
     * States already finished, held weakly so entries drop once nothing else references the state;
     * membership lets wait() return even when the notify came before it started waiting.
     */
    private final Set<HttpDownloadState> finishedStates =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<HttpDownloadState, Boolean>()));
    /**
     * URL to its requests; a key here means the URL is still wanted, and cancelling removes it,
     * which makes an already queued task skip the download.
     */
    private Map<String, List<HttpDownloadInfo>> infoMap;
    /**
     * URL to the state of the download running for it, at most one per URL, claimed in
     * executeDownload.
     */
    private Map<String, HttpDownloadState> states;

    private class DownloadTask implements Runnable {

        private String url;
        private String tempPath;
        private long fileSize;
        private DownloadListener listener;
        private String songId;

        public DownloadTask(String url, String tempPath, long fileSize, DownloadListener listener) {
            this.url = url;
            this.tempPath = tempPath;
            this.fileSize = fileSize;
            this.listener = listener;
        }

        public String getSongId() {
            return songId;
        }

        @Override
        public void run() {

            // Any throwable is only logged, so a failing download doesn't escape into the executor
            // thread or the synchronous caller.
            try {
                executeDownload(songId, url, tempPath, fileSize, listener);
            } catch (Throwable t) {
                SongLog.i("RES","Download exception: " + t);
            }

        }

        public void setSongId(String songId) {
            this.songId = songId;
        }
    }

    private HttpDownloadManager() {
        init();
    }

    private void addDownloadTask(String url, String tempPath, long fileSize) {
        DownloadTask task = new DownloadTask(url, tempPath, fileSize, new DownloadListenerWrapper(url, tempPath));
        executor.execute(task);
    }

    /**
     * Caller must hold lock. Drops every request for the URL, stops its downloader if one is
     * running and wakes threads waiting on that state.
     */
    private void cancelDownloadLocked(String url) {
        infoMap.remove(url);
        HttpDownloadState state = states.get(url);
        if (state != null) {
            state.downloader.cancelDownload();
            states.remove(url);
            notifyWaitingThreads(state);
        }
    }

    /**
     * Builds the suffix isFileExpire later checks, e.g. survivalTime 3600 with a question mark at
     * second 1000 gives "?createTime=1000&survivalTime=3600"; the '&' form is for URLs that
     * already carry a query. Non-positive survival times give null.
     */
    public static String createFileExpireFlag(long survivalTime, boolean withQuestionMark) {
        if (survivalTime <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        if (withQuestionMark) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append(CREATE_TIME)
                .append("=")
                .append(System.currentTimeMillis() / 1000)
                .append("&")
                .append(SURVIVAL_TIME)
                .append("=")
                .append(survivalTime);
        return sb.toString();
    }

    private void downloadFromOriginUrl(String url,
                                       String shortUrl,
                                       long fileSize,
                                       DownloadListener listener,
                                       String savePath,
                                       HttpDownloadState state) {
        HTTPDownload.DownloadInfo downloadInfo = new HTTPDownload.DownloadInfo.Builder(url, savePath)
                .setShortUrl(shortUrl)
                .setListener(listener)
                .setFileSize(fileSize)
                .build();
        // The cleanup below runs once this call returns.
        state.downloader.downloadFileByGet(downloadInfo);

        // The map key is the short URL when one is given, otherwise the full URL; executeDownload
        // passes null, so the full URL is used.
        url = TextUtils.isEmpty(shortUrl) == false ? shortUrl : url;
        synchronized (lock) {
            // Entries go only if the URL still maps to this state: a cancel may already have
            // removed it, and a newer download may have claimed the URL with a fresh state.
            if (states.get(url) == state) {
                states.remove(url);
                infoMap.remove(url);
            }
        }

        // Marks the state finished so synchronous callers blocked in wait() return.
        notifyWaitingThreads(state);
    }

    public static String ensureHttpScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    private void executeDownload(String songId,
                                 String url,
                                 String tempPath,
                                 long fileSize,
                                 DownloadListener listener) {
        HttpDownloadState state;
        synchronized (lock) {
            // No requests left means the URL was cancelled after the task was queued, so nothing
            // is fetched.
            if (infoMap.containsKey(url) == false) {
                return;
            }

            // Two async download() calls can both see a null state and queue tasks; this check
            // lets only the first one download.
            if (states.containsKey(url)) {
                return;
            }

            // Creating and inserting the state inside lock makes the check and the claim atomic.
            state = new HttpDownloadState(HTTPDownload.newInstance());
            states.put(url, state);
        }
        downloadFromOriginUrl(url, null, fileSize, listener, tempPath, state);
    }

    public static HttpDownloadManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (HttpDownloadManager.class) {
                if (instance == null) {
                    instance = new HttpDownloadManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        infoMap = new HashMap<>();
        states = new HashMap<>();
        executor = new TaskExecutor("HttpDownloadManager", TaskExecutor.defaultConfig, true);
    }

    /**
     * Example: createTime=1000 with survivalTime=3600 counts as expired once the current second
     * passes 4600, not at exactly 4600. URLs lacking either parameter are never expired, and
     * non-numeric values throw NumberFormatException.
     */
    public static boolean isFileExpire(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The scheme is added so Uri.parse yields a hierarchical URI, on which getQueryParameter
        // works.
        url = ensureHttpScheme(url);
        Uri uri = Uri.parse(url);

        String startTime = null;
        String ttl = null;

        try {
            startTime = uri.getQueryParameter(CREATE_TIME);
            ttl = uri.getQueryParameter(SURVIVAL_TIME);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(ttl)) {
            return false;
        }

        long now = System.currentTimeMillis() / 1000;
        long start = Long.valueOf(startTime).longValue();
        long livedTime = Long.valueOf(ttl).longValue();
        if (now - start > livedTime) {
            return true;
        }

        return false;
    }

    private void notifyWaitingThreads(HttpDownloadState state) {
        synchronized (state) {
            finishedStates.add(state);
            state.notifyAll();
        }
    }

    /**
     * Loops until the state is in finishedStates, covering spurious wakeups and a notify that
     * arrived before this thread waited; an interrupt ends the wait early.
     */
    private void wait(HttpDownloadState state) {
        synchronized (state) {
            try {
                while (!finishedStates.contains(state)) {
                    state.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void addListener(final HttpDownloadInfo info) {
        synchronized (lock) {
            String url = info.getUrl();
            List<HttpDownloadInfo> infoList = infoMap.get(url);
            if (infoList == null) {
                infoList = Collections.synchronizedList(new LinkedList<HttpDownloadInfo>());
                infoMap.put(url, infoList);
            }
            infoList.add(info);
        }
    }

    public void cancel(HttpDownloadInfo info) {
        synchronized (lock) {
            String url = info.getUrl();
            List<HttpDownloadInfo> infoList = infoMap.get(url);
            if (infoList != null) {
                // An unknown URL leaves the info untouched. When the last request leaves, the
                // whole download is cancelled.
                info.cancel();
                infoList.remove(info);
                if (infoList.size() == 0) {
                    cancelDownloadLocked(url);
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (lock) {
            // Keys are copied first because cancelDownloadLocked removes entries from infoMap
            // inside the loop.
            Object[] urls = infoMap.keySet().toArray();
            for (Object url : urls) {
                List<HttpDownloadInfo> infoList = infoMap.get(url);
                if (infoList != null) {
                    for (HttpDownloadInfo info : infoList) {
                        info.cancel();
                        if (info.getListener() != null) {
                            info.getListener().onCancel(info);
                        }
                    }
                }
                cancelDownloadLocked((String) url);
            }
        }
    }

    public void cancelBySongId(String songId) {
        synchronized (lock) {
            Collection<List<HttpDownloadInfo>> allValue = infoMap.values();
            for (List<HttpDownloadInfo> value : allValue) {
                if (value != null && value.size() > 0) {
                    // Only the first request's song ID decides a list. Matching requests are
                    // flagged and told of the cancel, while the maps and any running download stay
                    // as they are.
                    if (Objects.equals(songId, value.get(0).getSongId())) {
                        for (HttpDownloadInfo info : value) {
                            info.cancel();
                        }
                    }
                }
            }
        }
    }

    public void download(HttpDownloadInfo info) {
        download(true, info);
    }

    List<HttpDownloadInfo> getDownloadInfoList(String key) {
        synchronized (lock) {
            return infoMap.get(key);
        }
    }

    HttpDownloadState getState(String url) {
        synchronized (lock) {
            return states.get(url);
        }
    }

    public void removeListener(final HttpDownloadInfo info) {
        synchronized (lock) {
            String url = info.getUrl();
            List<HttpDownloadInfo> infoList = infoMap.get(url);
            // Replaces the request with a listener-less copy of the same URL and save path, so the
            // list stays non-empty and the download continues; the copy has fileSize 0 and no song
            // ID.
            if (infoList != null && infoList.contains(info)) {
                infoList.remove(info);
                infoList.add(new HttpDownloadInfo(info.getUrl(), info.getSavePath(), null));
            }
        }
    }

    public boolean requested(HttpDownloadInfo info) {
        synchronized (lock) {
            List<HttpDownloadInfo> infoList = infoMap.get(info.getUrl());
            if (infoList != null) {
                // HttpDownloadInfo doesn't override equals, so only the same instance matches.
                return infoList.contains(info);
            }
            return false;
        }
    }

    public long retriveProgress(String url) {
        synchronized (lock) {
            // getState takes lock again, which doesn't block because Java monitors are reentrant.
            // Gives 0 when no download is running for the URL.
            HttpDownloadState state = getState(url);
            if (state != null) {
                return state.progress;
            }
            return 0;
        }
    }

    public boolean download(String url, String savePath) {
        // Any old file is deleted first so the exists() check reflects this attempt; the call
        // blocks by using download(false, ...).
        FileUtils.delete(new File(savePath));

        HttpDownloadInfo info = new HttpDownloadInfo(url, savePath, null);
        download(false, info);
        return new File(savePath).exists();
    }

    /**
     * True while the URL has requests or a running download.
     */
    public boolean requested(String url) {
        synchronized (lock) {
            return infoMap.containsKey(url) || states.containsKey(url);
        }
    }

    public void download(boolean async, HttpDownloadInfo info) {
        String url = info.getUrl();
        HttpDownloadState state;
        synchronized (lock) {
            // The request is registered once per instance before the state is read, so a task
            // queued below finds it in executeDownload.
            List<HttpDownloadInfo> infoList = infoMap.get(url);
            if (infoList == null) {
                infoList = new LinkedList<>();
                infoMap.put(url, infoList);
            }
            if (infoList.contains(info) == false) {
                infoList.add(info);
            }

            state = states.get(url);
        }

        if (async) {
            // If a download is already running, the request only joins its list and no second task
            // is queued.
            if (state == null) {
                addDownloadTask(url, info.getTempPath(), info.getFileSize());
            }
        } else {
            if (state == null) {
                // No download is running, so the task runs on this thread and carries the song ID.
                DownloadTask task = new DownloadTask(url, info.getTempPath(), info.getFileSize(),
                        new DownloadListenerWrapper(url, info.getTempPath()));
                task.setSongId(info.getSongId());
                task.run();
            } else {
                // another download of this url is running; block until it finishes
                wait(state);
            }
        }
    }
}
